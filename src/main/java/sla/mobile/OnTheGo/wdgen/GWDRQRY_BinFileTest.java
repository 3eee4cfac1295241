/*
 * Describes the stored query QRY_BinFileTest, which selects one parameter value cast to blob and
 * reads no table. getCodeSQLOriginal keeps the SQL text with its numbered parameter marker.
 * initArbre builds the same query as a tree of clause objects, and both file lookups return null
 * because there is no source table.
 */
package sla.mobile.OnTheGo.wdgen;

import fr.pcsoft.wdjava.database.hf.requete.parsing.EWDOptionRequete;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDDescRequeteWDR;
import fr.pcsoft.wdjava.database.hf.requete.parsing.WDInvalidSQLException;

public class GWDRQRY_BinFileTest extends WDDescRequeteWDR {
    @Override
    public String getNomLogique() {
        return "QRY_BinFileTest";
    }

    @Override
    public String getCodeSQLOriginal() {
        return "\r\nselect cast({param1#0} as blob)";
    }

    @Override
    public WDDescRequeteWDR.Requete initArbre() throws WDInvalidSQLException {
        // The select list holds a single CAST expression whose only child is param1, exposed under
        // the alias Expr1.
        WDDescRequeteWDR.Select varSelect = new WDDescRequeteWDR.Select();
        varSelect.setType(1);
        WDDescRequeteWDR.Expression expr_CAST = new WDDescRequeteWDR.Expression(135, "CAST", "cast({param1} as blob)");
        expr_CAST.ajouterOption(EWDOptionRequete.TYPE_CAST, "30");
        WDDescRequeteWDR.Parametre param_param1 = new WDDescRequeteWDR.Parametre();
        param_param1.setNom("param1");
        expr_CAST.ajouterElement(param_param1);
        expr_CAST.setAlias("Expr1");
        varSelect.ajouterElement(expr_CAST);

        // An empty From clause is still added, matching the table-less SQL.
        WDDescRequeteWDR.From varFrom = new WDDescRequeteWDR.From();

        WDDescRequeteWDR.Requete varReqSelect = new WDDescRequeteWDR.Requete(1);
        varReqSelect.ajouterClause(varSelect);
        varReqSelect.ajouterClause(varFrom);

        // A limit clause with type, record count and offset all zero is appended last, as in the
        // other select descriptions.
        WDDescRequeteWDR.Limit varLimit = new WDDescRequeteWDR.Limit();
        varLimit.setType(0);
        varLimit.setNbEnregs(0);
        varLimit.setOffset(0);
        varReqSelect.ajouterClause(varLimit);

        return varReqSelect;
    }

    /**
     * No file takes part in this query, so every index yields null.
     */
    @Override
    public String getNomFichier(int nIndex) {
        return null;
    }

    @Override
    public String getAliasFichier(int nIndex) {
        return null;
    }
}
