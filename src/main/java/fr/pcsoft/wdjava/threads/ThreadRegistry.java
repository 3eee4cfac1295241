/*
 * Contract returned by ManagedThread.getThreadRegistry; UiDispatcher uses it as the update target
 * when it also implements UpdatableControl.
 */
package fr.pcsoft.wdjava.threads;

public interface ThreadRegistry
{
	public void enregistrerThread(ManagedThread managedThread);
	public void supprimerThread(ManagedThread managedThread);
	public void stopperThread(int level);
}
