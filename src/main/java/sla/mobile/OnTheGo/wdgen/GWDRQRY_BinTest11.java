/*
 * Describes the stored query QRY_BinTest11, which reads the bin_data column from every row of
 * HF_BinFile. The SQL text and the clause tree built by initArbre express the same query: one
 * field in the select list, one table in the From clause, no filter, and a trailing limit clause.
 * The index lookups report HF_BinFile as the query's only file, with name and alias identical.
 */
package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

public class GWDRQRY_BinTest11 extends WDDescRequeteWDR {
    @Override
    public String getNomLogique() {
        return "QRY_BinTest11";
    }

    @Override
    public String getCodeSQLOriginal() {
        return " SELECT  HF_BinFile.bin_data AS bin_data  FROM  HF_BinFile";
    }

    @Override
    public WDDescRequeteWDR.Requete initArbre() throws WDInvalidSQLException {
        // The selected field records its column name and alias plus its file name and alias, which
        // here match the Fichier entry added to the From clause.
        WDDescRequeteWDR.Select varSelect = new WDDescRequeteWDR.Select();
        varSelect.setType(1);
        WDDescRequeteWDR.Rubrique rub_bin_data = new WDDescRequeteWDR.Rubrique();
        rub_bin_data.setNom("bin_data");
        rub_bin_data.setAlias("bin_data");
        rub_bin_data.setNomFichier("HF_BinFile");
        rub_bin_data.setAliasFichier("HF_BinFile");
        varSelect.ajouterElement(rub_bin_data);

        WDDescRequeteWDR.From varFrom = new WDDescRequeteWDR.From();
        WDDescRequeteWDR.Fichier fic_HF_BinFile = new WDDescRequeteWDR.Fichier();
        fic_HF_BinFile.setNom("HF_BinFile");
        fic_HF_BinFile.setAlias("HF_BinFile");
        varFrom.ajouterElement(fic_HF_BinFile);

        // Clauses are added in SQL order: select, from, then limit. The 1 given to Requete is the
        // same code the other select descriptions use, while the insert description uses 4.
        WDDescRequeteWDR.Requete varReqSelect = new WDDescRequeteWDR.Requete(1);
        varReqSelect.ajouterClause(varSelect);
        varReqSelect.ajouterClause(varFrom);

        WDDescRequeteWDR.Limit varLimit = new WDDescRequeteWDR.Limit();
        varLimit.setType(0);
        varLimit.setNbEnregs(0);
        varLimit.setOffset(0);
        varReqSelect.ajouterClause(varLimit);

        return varReqSelect;
    }

    /**
     * Only index 0 is mapped; any other index, negative ones included, falls through the switch
     * and returns null.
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
     * Mirrors getNomFichier, because the file's alias equals its name.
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
