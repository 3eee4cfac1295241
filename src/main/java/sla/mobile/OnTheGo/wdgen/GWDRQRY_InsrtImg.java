/*
 * Describes the stored query QRY_InsrtImg, which inserts one row into HF_BinFile, filling asset_id
 * from gsAsset_ID and bin_data from sImage1. initArbre mirrors that SQL as a tree. The tree is a
 * Requete built with code 4, with the target Fichier as its first clause and then a Set clause
 * listing column and parameter pairs. HF_BinFile is reported as the query's single file at index
 * 0.
 */
package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

public class GWDRQRY_InsrtImg extends WDDescRequeteWDR {
    @Override
    public String getNomLogique() {
        return "QRY_InsrtImg";
    }

    @Override
    public String getCodeSQLOriginal() {
        return " INSERT INTO HF_BinFile (  asset_id,\t bin_data ) VALUES (  {gsAsset_ID#0},\t {sImage1#1}  )";
    }

    @Override
    public WDDescRequeteWDR.Requete initArbre() throws WDInvalidSQLException {
        // For the insert, the target file is added directly as a clause rather than inside a From
        // clause.
        WDDescRequeteWDR.Fichier fic_HF_BinFile = new WDDescRequeteWDR.Fichier();
        fic_HF_BinFile.setNom("HF_BinFile");
        fic_HF_BinFile.setAlias("HF_BinFile");

        WDDescRequeteWDR.Requete varReqInsert = new WDDescRequeteWDR.Requete(4);
        varReqInsert.ajouterClause(fic_HF_BinFile);

        // Elements go into the Set clause in pairs, each column directly followed by the parameter
        // that supplies its value. So asset_id pairs with gsAsset_ID and bin_data with sImage1.
        // Column names here are qualified with the file, unlike in the select descriptions.
        WDDescRequeteWDR.Set varSet = new WDDescRequeteWDR.Set();
        WDDescRequeteWDR.Rubrique rub_asset_id = new WDDescRequeteWDR.Rubrique();
        rub_asset_id.setNom("HF_BinFile.asset_id");
        rub_asset_id.setAlias("asset_id");
        rub_asset_id.setNomFichier("HF_BinFile");
        rub_asset_id.setAliasFichier("HF_BinFile");
        WDDescRequeteWDR.Parametre param_gsAsset_ID = new WDDescRequeteWDR.Parametre();
        param_gsAsset_ID.setNom("gsAsset_ID");
        varSet.ajouterElement(rub_asset_id);
        varSet.ajouterElement(param_gsAsset_ID);
        WDDescRequeteWDR.Rubrique rub_bin_data = new WDDescRequeteWDR.Rubrique();
        rub_bin_data.setNom("HF_BinFile.bin_data");
        rub_bin_data.setAlias("bin_data");
        rub_bin_data.setNomFichier("HF_BinFile");
        rub_bin_data.setAliasFichier("HF_BinFile");
        WDDescRequeteWDR.Parametre param_sImage1 = new WDDescRequeteWDR.Parametre();
        param_sImage1.setNom("sImage1");
        varSet.ajouterElement(rub_bin_data);
        varSet.ajouterElement(param_sImage1);

        // No limit clause is appended for the insert, unlike the select descriptions.
        varReqInsert.ajouterClause(varSet);

        return varReqInsert;
    }

    /**
     * Only index 0 maps to HF_Book's target file HF_BinFile; any other index returns null.
     */
    @Override
    public String getNomFichier(int nIndex) {
        String sNom = null;
        switch (nIndex) {
        case 0:
            sNom = "HF_BinFile";
            break;
        }
        return sNom;
    }

    /**
     * Same single-file mapping as getNomFichier, since alias and name are identical; other indices
     * give null.
     */
    @Override
    public String getAliasFichier(int nIndex) {
        String sNom = null;
        switch (nIndex) {
        case 0:
            sNom = "HF_BinFile";
            break;
        }
        return sNom;
    }
}
