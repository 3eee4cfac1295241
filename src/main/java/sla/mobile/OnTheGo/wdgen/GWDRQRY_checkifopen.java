/*
 * Describes a query that returns barcode_id, aliased as asset_id, from those HF_EventData rows
 * whose barcode_id contains the value of parameter Paramasset_id. initArbre builds the same filter
 * as the SQL text, attaching Select, From, Where and Limit clauses in that order. Index lookups
 * know only HF_EventData, at index 0.
 */
package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.database.hf.requete.parsing.EWDOptionRequete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

public class GWDRQRY_checkifopen extends WDDescRequeteWDR {

	@Override
	public String getNomLogique() {
		return "QRY_checkifopen";
	}

	@Override
	public String getCodeSQLOriginal() {
		// The % on both sides of {Paramasset_id#0} lets a match occur anywhere inside barcode_id.
		// For example, a parameter of 123 matches A1234.
		return " SELECT  HF_EventData.barcode_id AS asset_id  FROM  HF_EventData  WHERE   HF_EventData.barcode_id LIKE %{Paramasset_id#0}%";
	}

	@Override
	public Requete initArbre() throws WDInvalidSQLException {
		Select varSelect = new Select();
		varSelect.setType(1);
		Rubrique rub_asset_id = new Rubrique();
		rub_asset_id.setNom("barcode_id");
		rub_asset_id.setAlias("asset_id");
		rub_asset_id.setNomFichier("HF_EventData");
		rub_asset_id.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_asset_id);
		From varFrom = new From();
		Fichier fic_HF_EventData = new Fichier();
		fic_HF_EventData.setNom("HF_EventData");
		fic_HF_EventData.setAlias("HF_EventData");
		varFrom.ajouterElement(fic_HF_EventData);
		Requete varReqSelect = new Requete(1);
		varReqSelect.ajouterClause(varSelect);
		varReqSelect.ajouterClause(varFrom);
		// Among the LIKE options, only the contains flag is 1. Starts-with, ends-with, NOT LIKE
		// and case sensitivity are all 0, which matches the wildcards on both sides in the SQL
		// text.
		Expression expr_LIKE = new Expression(32, "LIKE", "");
		expr_LIKE.ajouterOption(EWDOptionRequete.LIKE_CASE_SENSITIVE, "0");
		expr_LIKE.ajouterOption(EWDOptionRequete.LIKE_COMMENCE_PAR, "0");
		expr_LIKE.ajouterOption(EWDOptionRequete.LIKE_CONTIENT, "1");
		expr_LIKE.ajouterOption(EWDOptionRequete.LIKE_FINI_PAR, "0");
		expr_LIKE.ajouterOption(EWDOptionRequete.NOT_LIKE, "0");
		expr_LIKE.ajouterOption(EWDOptionRequete.LIKE_CARACT_ECHAP, "92");
		// The compared column uses the qualified name HF_EventData.barcode_id, unlike the Select
		// column. It is added before the parameter, so the expression reads column LIKE parameter.
		Rubrique rub_barcode_id = new Rubrique();
		rub_barcode_id.setNom("HF_EventData.barcode_id");
		rub_barcode_id.setAlias("barcode_id");
		rub_barcode_id.setNomFichier("HF_EventData");
		rub_barcode_id.setAliasFichier("HF_EventData");
		expr_LIKE.ajouterElement(rub_barcode_id);
		// Only the name is set here. It matches the Paramasset_id placeholder in the SQL text.
		Parametre param_Paramasset_id = new Parametre();
		param_Paramasset_id.setNom("Paramasset_id");
		expr_LIKE.ajouterElement(param_Paramasset_id);
		Where varWhere = new Where();
		varWhere.ajouterElement(expr_LIKE);
		varReqSelect.ajouterClause(varWhere);
		Limit varLimit = new Limit();
		varLimit.setType(0);
		varLimit.setNbEnregs(0);
		varLimit.setOffset(0);
		varReqSelect.ajouterClause(varLimit);
		return varReqSelect;
	}

	@Override
	public String getNomFichier(int nIndex) {
		// Any index other than 0 falls to the default branch and returns null.
		String nom = null;
		switch (nIndex) {
		case 0:
			nom = "HF_EventData";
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
			alias = "HF_EventData";
			break;
		default:
			alias = null;
		}
		return alias;
	}

}
