/*
 * Single-method contract that receives a DatabaseFile and a boolean copy flag.
 */
package fr.pcsoft.wdjava.core.binding;

import fr.pcsoft.wdjava.database.hf.DatabaseFile;

public interface FileBinder {
	void binderFichier(DatabaseFile fd,boolean copieEnregistrement);
}
