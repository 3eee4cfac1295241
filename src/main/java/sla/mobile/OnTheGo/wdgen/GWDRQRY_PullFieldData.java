/*
 * Describes a read of sixteen columns from HF_EventData with no WHERE clause. getCodeSQLOriginal
 * gives the query as SQL text, and initArbre builds the same query as a tree of Select, From and
 * Limit clauses. The two should list the same columns in the same order with the same aliases.
 * getNomFichier and getAliasFichier answer index lookups for the one file read, so only index 0
 * yields a name.
 */
package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

public class GWDRQRY_PullFieldData extends WDDescRequeteWDR {

	@Override
	public String getNomLogique() {
		// Returns the logical name this query description goes by, which differs from the class
		// name.
		return "QRY_PullFieldData";
	}

	@Override
	public String getCodeSQLOriginal() {
		// barcode_id is the only column whose alias differs from its name: it comes back as
		// asset_id, so result readers must use asset_id. Every other column keeps its own name.
		return " SELECT  HF_EventData.pk AS pk,	 HF_EventData.asset_name AS asset_name,	 HF_EventData.asset_loc AS asset_loc,	 HF_EventData.asset_desc AS asset_desc,	 HF_EventData.barcode_id AS asset_id,	 HF_EventData.field_notes AS field_notes,	 HF_EventData.field_issues AS field_issues,	 HF_EventData.field_actions AS field_actions,	 HF_EventData.guid AS guid,	 HF_EventData.start_time AS start_time,	 HF_EventData.end_time AS end_time,	 HF_EventData.device_id AS device_id,	 HF_EventData.is_synced AS is_synced,	 HF_EventData.latitude AS latitude,	 HF_EventData.longitude AS longitude,	 HF_EventData.misc_notes AS misc_notes  FROM  HF_EventData";
	}

	@Override
	public Requete initArbre() throws WDInvalidSQLException {
		// The Select clause takes one Rubrique per column, added in the same order as the columns
		// in the SQL text. The type value 1 is passed as is.
		Select varSelect = new Select();
		varSelect.setType(1);
		// Each Rubrique sets the column name, the result alias, and the file name and file alias.
		// Here the file name and alias are both HF_EventData, which ties the column to the file
		// declared in the From clause.
		Rubrique rub_pk = new Rubrique();
		rub_pk.setNom("pk");
		rub_pk.setAlias("pk");
		rub_pk.setNomFichier("HF_EventData");
		rub_pk.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_pk);
		Rubrique rub_asset_name = new Rubrique();
		rub_asset_name.setNom("asset_name");
		rub_asset_name.setAlias("asset_name");
		rub_asset_name.setNomFichier("HF_EventData");
		rub_asset_name.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_asset_name);
		Rubrique rub_asset_loc = new Rubrique();
		rub_asset_loc.setNom("asset_loc");
		rub_asset_loc.setAlias("asset_loc");
		rub_asset_loc.setNomFichier("HF_EventData");
		rub_asset_loc.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_asset_loc);
		Rubrique rub_asset_desc = new Rubrique();
		rub_asset_desc.setNom("asset_desc");
		rub_asset_desc.setAlias("asset_desc");
		rub_asset_desc.setNomFichier("HF_EventData");
		rub_asset_desc.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_asset_desc);
		// The name and alias differ here: the stored column barcode_id is exposed as asset_id,
		// matching the SQL text.
		Rubrique rub_asset_id = new Rubrique();
		rub_asset_id.setNom("barcode_id");
		rub_asset_id.setAlias("asset_id");
		rub_asset_id.setNomFichier("HF_EventData");
		rub_asset_id.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_asset_id);
		Rubrique rub_field_notes = new Rubrique();
		rub_field_notes.setNom("field_notes");
		rub_field_notes.setAlias("field_notes");
		rub_field_notes.setNomFichier("HF_EventData");
		rub_field_notes.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_field_notes);
		Rubrique rub_field_issues = new Rubrique();
		rub_field_issues.setNom("field_issues");
		rub_field_issues.setAlias("field_issues");
		rub_field_issues.setNomFichier("HF_EventData");
		rub_field_issues.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_field_issues);
		Rubrique rub_field_actions = new Rubrique();
		rub_field_actions.setNom("field_actions");
		rub_field_actions.setAlias("field_actions");
		rub_field_actions.setNomFichier("HF_EventData");
		rub_field_actions.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_field_actions);
		Rubrique rub_guid = new Rubrique();
		rub_guid.setNom("guid");
		rub_guid.setAlias("guid");
		rub_guid.setNomFichier("HF_EventData");
		rub_guid.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_guid);
		Rubrique rub_start_time = new Rubrique();
		rub_start_time.setNom("start_time");
		rub_start_time.setAlias("start_time");
		rub_start_time.setNomFichier("HF_EventData");
		rub_start_time.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_start_time);
		Rubrique rub_end_time = new Rubrique();
		rub_end_time.setNom("end_time");
		rub_end_time.setAlias("end_time");
		rub_end_time.setNomFichier("HF_EventData");
		rub_end_time.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_end_time);
		Rubrique rub_device_id = new Rubrique();
		rub_device_id.setNom("device_id");
		rub_device_id.setAlias("device_id");
		rub_device_id.setNomFichier("HF_EventData");
		rub_device_id.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_device_id);
		Rubrique rub_is_synced = new Rubrique();
		rub_is_synced.setNom("is_synced");
		rub_is_synced.setAlias("is_synced");
		rub_is_synced.setNomFichier("HF_EventData");
		rub_is_synced.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_is_synced);
		Rubrique rub_latitude = new Rubrique();
		rub_latitude.setNom("latitude");
		rub_latitude.setAlias("latitude");
		rub_latitude.setNomFichier("HF_EventData");
		rub_latitude.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_latitude);
		Rubrique rub_longitude = new Rubrique();
		rub_longitude.setNom("longitude");
		rub_longitude.setAlias("longitude");
		rub_longitude.setNomFichier("HF_EventData");
		rub_longitude.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_longitude);
		Rubrique rub_misc_notes = new Rubrique();
		rub_misc_notes.setNom("misc_notes");
		rub_misc_notes.setAlias("misc_notes");
		rub_misc_notes.setNomFichier("HF_EventData");
		rub_misc_notes.setAliasFichier("HF_EventData");
		varSelect.ajouterElement(rub_misc_notes);
		// The From clause declares the single file, with an alias equal to its name. This is the
		// alias each Rubrique above refers to through setAliasFichier.
		From varFrom = new From();
		Fichier fic_HF_EventData = new Fichier();
		fic_HF_EventData.setNom("HF_EventData");
		fic_HF_EventData.setAlias("HF_EventData");
		varFrom.ajouterElement(fic_HF_EventData);
		// The clauses are added in Select, From, Limit order, and the tree is returned only after
		// all three are attached.
		Requete varReqSelect = new Requete(1);
		varReqSelect.ajouterClause(varSelect);
		varReqSelect.ajouterClause(varFrom);
		// The Limit type, record count and offset are all set to 0. It is attached after From as
		// the last clause.
		Limit varLimit = new Limit();
		varLimit.setType(0);
		varLimit.setNbEnregs(0);
		varLimit.setOffset(0);
		varReqSelect.ajouterClause(varLimit);
		return varReqSelect;
	}

	@Override
	public String getNomFichier(int nIndex) {
		// Only index 0 names a file. Any other index, negative ones included, reaches the default
		// branch and returns null.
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
		// Follows the same index rule as getNomFichier. Because the alias equals the file name,
		// both methods return the same string for index 0.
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
