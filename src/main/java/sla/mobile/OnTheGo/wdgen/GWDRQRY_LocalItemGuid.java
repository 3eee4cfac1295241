/*
 * Describes the stored query QRY_LocalItemGuid, which returns barcode, GUID, description, price
 * and event GUID for the HF_Item rows whose event_guid equals the Paramevent_guid parameter.
 * initArbre builds the clause tree in the same order as the SQL text. It holds a select list of
 * five fields, a From naming HF_Item, a Where with one equality, and a trailing limit clause. The
 * SQL's {Paramevent_guid#0} marker and the tree's Parametre refer to the same parameter by name.
 * HF_Item is the only file reported by the index lookups.
 */
package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

public class GWDRQRY_LocalItemGuid extends WDDescRequeteWDR {
    @Override
    public String getNomLogique() {
        return "QRY_LocalItemGuid";
    }

    @Override
    public String getCodeSQLOriginal() {
        return " SELECT  HF_Item.item_barcode AS item_Barcode,\t HF_Item.item_guid AS item_guid,\t HF_Item.item_desc AS item_desc,\t HF_Item.item_price AS item_price,\t HF_Item.event_guid AS event_guid  FROM  HF_Item  WHERE   HF_Item.event_guid = {Paramevent_guid#0}";
    }

    @Override
    public WDDescRequeteWDR.Requete initArbre() throws WDInvalidSQLException {
        WDDescRequeteWDR.Select varSelect = new WDDescRequeteWDR.Select();
        varSelect.setType(1);
        // The alias item_Barcode differs in case from the column item_barcode. The alias is the
        // name the result column carries, matching the AS in the SQL text.
        WDDescRequeteWDR.Rubrique rub_item_Barcode = new WDDescRequeteWDR.Rubrique();
        rub_item_Barcode.setNom("item_barcode");
        rub_item_Barcode.setAlias("item_Barcode");
        rub_item_Barcode.setNomFichier("HF_Item");
        rub_item_Barcode.setAliasFichier("HF_Item");
        varSelect.ajouterElement(rub_item_Barcode);
        // Each field repeats the same four settings: bare column name, alias, and HF_Item as both
        // file name and file alias.
        WDDescRequeteWDR.Rubrique rub_item_guid = new WDDescRequeteWDR.Rubrique();
        rub_item_guid.setNom("item_guid");
        rub_item_guid.setAlias("item_guid");
        rub_item_guid.setNomFichier("HF_Item");
        rub_item_guid.setAliasFichier("HF_Item");
        varSelect.ajouterElement(rub_item_guid);
        WDDescRequeteWDR.Rubrique rub_item_desc = new WDDescRequeteWDR.Rubrique();
        rub_item_desc.setNom("item_desc");
        rub_item_desc.setAlias("item_desc");
        rub_item_desc.setNomFichier("HF_Item");
        rub_item_desc.setAliasFichier("HF_Item");
        varSelect.ajouterElement(rub_item_desc);
        WDDescRequeteWDR.Rubrique rub_item_price = new WDDescRequeteWDR.Rubrique();
        rub_item_price.setNom("item_price");
        rub_item_price.setAlias("item_price");
        rub_item_price.setNomFichier("HF_Item");
        rub_item_price.setAliasFichier("HF_Item");
        varSelect.ajouterElement(rub_item_price);
        // event_guid is returned here and is also used in the filter below, which gets its own
        // separate Rubrique object.
        WDDescRequeteWDR.Rubrique rub_event_guid = new WDDescRequeteWDR.Rubrique();
        rub_event_guid.setNom("event_guid");
        rub_event_guid.setAlias("event_guid");
        rub_event_guid.setNomFichier("HF_Item");
        rub_event_guid.setAliasFichier("HF_Item");
        varSelect.ajouterElement(rub_event_guid);

        // HF_Item is the only file in the From clause, and every field above names it.
        WDDescRequeteWDR.From varFrom = new WDDescRequeteWDR.From();
        WDDescRequeteWDR.Fichier fic_HF_Item = new WDDescRequeteWDR.Fichier();
        fic_HF_Item.setNom("HF_Item");
        fic_HF_Item.setAlias("HF_Item");
        varFrom.ajouterElement(fic_HF_Item);

        // The select list and From clause go in first; Where and limit follow in SQL order.
        WDDescRequeteWDR.Requete varReqSelect = new WDDescRequeteWDR.Requete(1);
        varReqSelect.ajouterClause(varSelect);
        varReqSelect.ajouterClause(varFrom);

        // The equality takes its operands in order, column first and parameter second, matching
        // the text HF_Item.event_guid = {Paramevent_guid}.
        WDDescRequeteWDR.Expression expr__ = new WDDescRequeteWDR.Expression(9, "=", "HF_Item.event_guid = {Paramevent_guid}");
        // This field uses the file-qualified name, as the filter text does, while the select list
        // uses bare column names.
        WDDescRequeteWDR.Rubrique rub_event_guid_1 = new WDDescRequeteWDR.Rubrique();
        rub_event_guid_1.setNom("HF_Item.event_guid");
        rub_event_guid_1.setAlias("event_guid");
        rub_event_guid_1.setNomFichier("HF_Item");
        rub_event_guid_1.setAliasFichier("HF_Item");
        expr__.ajouterElement(rub_event_guid_1);
        // The parameter is identified by name only; its value is bound when the query runs, and
        // the #0 index appears only in the SQL text.
        WDDescRequeteWDR.Parametre param_Paramevent_guid = new WDDescRequeteWDR.Parametre();
        param_Paramevent_guid.setNom("Paramevent_guid");
        expr__.ajouterElement(param_Paramevent_guid);

        // The Where holds just this one expression, so rows are filtered on the event GUID alone.
        WDDescRequeteWDR.Where varWhere = new WDDescRequeteWDR.Where();
        varWhere.ajouterElement(expr__);
        varReqSelect.ajouterClause(varWhere);

        // The same zeroed limit clause that the other select descriptions end with.
        WDDescRequeteWDR.Limit varLimit = new WDDescRequeteWDR.Limit();
        varLimit.setType(0);
        varLimit.setNbEnregs(0);
        varLimit.setOffset(0);
        varReqSelect.ajouterClause(varLimit);

        return varReqSelect;
    }

    /**
     * Only index 0 maps to HF_Item; any other index returns null.
     */
    @Override
    public String getNomFichier(int nIndex) {
        String sNom = null;
        switch (nIndex) {
        case 0:
            sNom = "HF_Item";
            break;
        }
        return sNom;
    }

    /**
     * Same single-file mapping as getNomFichier, because alias and name are identical.
     */
    @Override
    public String getAliasFichier(int nIndex) {
        String sNom = null;
        switch (nIndex) {
        case 0:
            sNom = "HF_Item";
            break;
        }
        return sNom;
    }
}
