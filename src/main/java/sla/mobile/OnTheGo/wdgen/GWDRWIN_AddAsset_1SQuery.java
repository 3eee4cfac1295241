/*
 * Describes a query that returns the name column of HF_Client, with no WHERE clause. initArbre
 * builds it as Select, From and Limit clauses, and the index lookups know only HF_Client, at index
 * 0.
 */
package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

public class GWDRWIN_AddAsset_1SQuery extends WDDescRequeteWDR {

	@Override
	public String getNomLogique() {
		return "WIN_AddAsset_1$Query";
	}

	@Override
	public String getCodeSQLOriginal() {
		return " SELECT  HF_Client.name AS name  FROM  HF_Client";
	}

	@Override
	public Requete initArbre() throws WDInvalidSQLException {
		Select varSelect = new Select();
		varSelect.setType(1);
		// The single column keeps its own name as alias, and its file alias matches the alias
		// declared in the From clause.
		Rubrique rub_name = new Rubrique();
		rub_name.setNom("name");
		rub_name.setAlias("name");
		rub_name.setNomFichier("HF_Client");
		rub_name.setAliasFichier("HF_Client");
		varSelect.ajouterElement(rub_name);
		From varFrom = new From();
		Fichier fic_HF_Client = new Fichier();
		fic_HF_Client.setNom("HF_Client");
		fic_HF_Client.setAlias("HF_Client");
		varFrom.ajouterElement(fic_HF_Client);
		Requete varReqSelect = new Requete(1);
		varReqSelect.ajouterClause(varSelect);
		varReqSelect.ajouterClause(varFrom);
		// The Limit type, record count and offset are all 0, the same as in the other query
		// descriptions.
		Limit varLimit = new Limit();
		varLimit.setType(0);
		varLimit.setNbEnregs(0);
		varLimit.setOffset(0);
		varReqSelect.ajouterClause(varLimit);
		return varReqSelect;
	}

	@Override
	public String getNomFichier(int nIndex) {
		// Only index 0 names a file. Any other index returns null.
		String nom = null;
		switch (nIndex) {
		case 0:
			nom = "HF_Client";
			break;
		default:
			nom = null;
		}
		return nom;
	}

	@Override
	public String getAliasFichier(int nIndex) {
		String alias = null;
		switch (nIndex) {
		case 0:
			alias = "HF_Client";
			break;
		default:
			alias = null;
		}
		return alias;
	}

}
