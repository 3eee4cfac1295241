package fr.pcsoft.wdjava.core.parcours;

/** A loop over elements: testParcours moves to the next one and says whether there was one. */
public interface IWDParcours
{
	boolean testParcours();

	/**
	 * WDParcoursFichier releases the walk here.
	 */
	void finParcours();

	int getIndex();

	void reset();

	void release();
}
