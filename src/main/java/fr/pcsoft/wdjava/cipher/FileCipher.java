package fr.pcsoft.wdjava.cipher;

import fr.pcsoft.wdjava.core.debug.DebugLog;
import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;
import fr.pcsoft.wdjava.file.FileCopier;
import fr.pcsoft.wdjava.file.FileException;
import fr.pcsoft.wdjava.file.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Librairie de chiffrage/déchiffrage de données et de fichiers.<br>
 *<p>
 * <u>Algorithme à utiliser:</u> 
 *       <ul>
 *           <li><b>MODE_NONE</b>: Pas de chiffrement/déchiffrement des données</li>
 *           <li><b>MODE_ONE</b>: Chiffrement avec une clé</li>
 *           <li><b>MODE_TWO</b>: Chiffrement avec une clé</li>
 *       </ul><br>
 *       
 * </p>
 **/
public class FileCipher
{
	public static final int MODE_NONE = 0;
	public static final int MODE_ONE = 1;
	public static final int MODE_TWO = 2;
	
	private static final String[] encodedStrings =
	{
		decodeChars(stringToChars("")),//[0]
		decodeChars(stringToChars("")),//[1]
		decodeChars(stringToChars("")),//[2]
		decodeChars(stringToChars("")),//[3]
		decodeChars(stringToChars("")),//[4]
		decodeChars(stringToChars("")),//[5]
		decodeChars(stringToChars("")),//[6]
		decodeChars(stringToChars("")),//[7]
		decodeChars(stringToChars("")),//[8]
		decodeChars(stringToChars("")) //[9]
	};
	private static final String defaultKey=decodeChars(stringToChars(""));
	
	
	/**
	 *  Création d'un objet de chiffrage/déchiffrage en fonction du paramtre nAlgo.
	 * @param nAlgo algorithme à utiliser (MODE_NONE, MODE_ONE, MODE_TWO)
	 * @param pStrKey clé de chiffrage/déchiffrage
	 * @return un objet de chiffrage/déchiffrage, ou null si la clé est vide.
	 */
	private static CipherTransform createTransform(int nAlgo,String pStrKey)
	{
		CipherTransform transform = null;
		switch (nAlgo)
		{
			case MODE_NONE:
			{	// Aucun traitement sur les données.
				transform = new PassThroughTransform();
				break;
			}
			case MODE_TWO:
			{
				if(!pStrKey.equals(""))
					transform = new ModeTwoTransform(pStrKey);
				break;
			}			
			case MODE_ONE:
			default:
			{
				if(!pStrKey.equals(""))
					transform = new ModeOneTransform(pStrKey);
				break;
			}
		}
		
		return transform;
	}
	
	/**
	 * Vérification de la validité de la clé et de l'algorithme utilisé.
	 * @param pKey clé de chiffrage/déchiffrage.
	 * @param nAlgo algorithme à utiliser.
	 * @throws CipherException Exception dans le cas d'une erreur de clé ou d'algo.
	 */
	private static void checkArguments(String pKey,int nAlgo) throws CipherException
	{
		// Test de validité de clé de chiffrage/déchiffrage.
		if(pKey.equals("")&&nAlgo!=MODE_NONE)
			throw new CipherException(MessageBundle.getMessage(encodedStrings[2]));
		else if(nAlgo<MODE_NONE||nAlgo>MODE_TWO)
			throw new CipherException(MessageBundle.getMessage(encodedStrings[1]));
	}

	/**
	 * Cette methode permet de chiffrer le fichier passé en paramètre.<br>
	 * @param sFichierACripter Nom du Fichier à chiffrer
	 * @param sFichierFinal Nom du Fichier chiffré généré.
	 * @param strCleDeChiffrement Clé utilisée pour chiffrer ou déchiffrer les données.<br>
	 * @param iAlgo Algorithme à utiliser.
	 * (MODE_NONE, MODE_ONE, MODE_TWO)
	 * @throws CipherException
	 * @throws FileException
	 * @see fr.pcsoft.wdjava.cipher.CipherException
	 * @see fr.pcsoft.wdjava.cipher.FileCipher#MODE_NONE
	 * @see fr.pcsoft.wdjava.cipher.FileCipher#MODE_ONE
	 * @see fr.pcsoft.wdjava.cipher.FileCipher#MODE_TWO
	 */
	public static void encryptFile(String sFichierACripter, String sFichierFinal, String strCleDeChiffrement, int iAlgo) throws CipherException, FileException
	{
		// Validité des paramètres.
		checkArguments(strCleDeChiffrement,iAlgo);
		// Le fichier donné en entrée existe ?
		final File fileIn=FileUtils.getFile(sFichierACripter);
		if(!fileIn.exists())
		{
			throw new FileException(MessageBundle.formatMessage(encodedStrings[4], sFichierACripter), MessageBundle.getMessage(encodedStrings[5]));
		}
		
		if(iAlgo==MODE_NONE)
		{	// Dans le cas d'un non-chiffrage on copie directement d'un fichier vers l'autre.
			FileCopier.copyFile(sFichierACripter,sFichierFinal,0,true,false);
		}
		else
		{
			// Le fichier final (chiffré).
			final File fileOut=FileUtils.getFile(sFichierFinal);
			// Support de traitement pour l'algorithme de chiffrage choisi.
			CipherTransform transform;
			try
			{
				// Création de l'objet de chiffrage en fonction  de l'algorithme demandé.
				transform=createTransform(iAlgo,strCleDeChiffrement);
				if (transform!=null)
					// Chiffrement des données du fichier
					transform.encryptFile(fileIn, fileOut);
			}
			catch (Exception e)
			{
				String m="";
				if(e instanceof IOException)
					m=MessageBundle.getMessage(encodedStrings[7]);	
				throw new CipherException(MessageBundle.getMessage(encodedStrings[9]),m);
			}
		}
	}

	  
	public static byte[] encryptWithDefaultKey(byte[] bOriginInput) {
		byte[] bRes;
		if(bOriginInput.length==0)
			bRes=bOriginInput;
		else
		{	// Le buffer non vide est chiffré avec la clé par défaut de la librairie.
			final ModeTwoTransform modeTwoTransform=new ModeTwoTransform(defaultKey);
			try {
				// Résultat du chiffrage du buffer de données.
				bRes=modeTwoTransform.encrypt(bOriginInput);
			}
			catch (Exception e) {
				DebugLog.logException(encodedStrings[0],e);
				bRes = new byte[0];
				
			}
		}
		return bRes;
	}

	/**
	 * Chiffre un buffer de données.
	 * @param bOriginInput données à chiffrer
	 * @param strCleDeChiffrement clé de chiffrage
	 * @param iAlgo algorithme à utiliser (MODE_NONE, MODE_ONE, MODE_TWO)
	 * @return les données chiffrées
	 * @throws CipherException
	 */
	public static byte[] encrypt(byte[] bOriginInput, String strCleDeChiffrement,int iAlgo) throws CipherException {
		byte[] bRes=null;
		checkArguments(strCleDeChiffrement,iAlgo);		
		if(bOriginInput.length==0)
			bRes=bOriginInput;
		else
		{	// Nouveau support de traitement de données en fonction de la forme de chiffrage...
			final CipherTransform transform=createTransform(iAlgo,strCleDeChiffrement);
			if(transform==null)
				bRes=new byte[0];
			else
			{
				try {
					// Résultat du chiffrage du buffer de données.
					bRes=transform.encrypt(bOriginInput);
				}
				catch (Exception e) {
					throw new CipherException(MessageBundle.getMessage(encodedStrings[8]));
				}
			}
		}
		return bRes;
	}

	public static void decryptFile(String sFichierADescripter, String sFichierFinal,String strCleDeDeChiffrement, int iAlgo) throws CipherException, FileException 
	{
		// Validité des paramètres.
		checkArguments(strCleDeDeChiffrement,iAlgo);
		// Le fichier donné en entrée existe ?
		final File fileIn=FileUtils.getFile(sFichierADescripter);
		if (!fileIn.exists())
		{
			throw new FileException(MessageBundle.formatMessage(encodedStrings[4], sFichierADescripter), MessageBundle.getMessage(encodedStrings[5]));
		}

		if (iAlgo==MODE_NONE)
		{	// Pas de déchiffrage : copie directe du fichier.
			FileCopier.copyFile(sFichierADescripter,sFichierFinal,0,true,false);
		}
		else
		{	// Le fichier final (déchiffré).
			final File fileOut=FileUtils.getFile(sFichierFinal);
			CipherTransform transform;
			try
			{
				// Création de l'objet de chiffrage en fonction  de l'algorithme demandé.
				transform=createTransform(iAlgo,strCleDeDeChiffrement);
				// Déchiffrement des données depuis le fichier
				if(transform!=null)
					transform.decryptFile(fileIn, fileOut);
			}
			catch (Exception e)
			{
				String m = "";
				if(e instanceof IOException)
					m=MessageBundle.getMessage(encodedStrings[7]);
				throw new CipherException(MessageBundle.getMessage(encodedStrings[6]),m);
			}
		}
	}

	public static byte[] decryptWithDefaultKey(byte[] bOriginInput)
	{
		byte[] bRes;
		if(bOriginInput.length==0)
			bRes=bOriginInput;
		else
		{	// Le buffer non vide est déchiffré avec la clé par défaut de la librairie.
			final ModeTwoTransform modeTwoTransform=new ModeTwoTransform(defaultKey);
			try {
				// Résultat du déchiffrage du buffer de données.
				bRes=modeTwoTransform.decrypt(bOriginInput);
			}
			catch (Exception e) {
				DebugLog.logException(encodedStrings[3],e);
				bRes = new byte[0];
			}
		}
		return bRes;
	}

	public static byte[] decrypt(byte[] bOriginInputToDecrypt,String strCleDeDeChiffrement, int iAlgo) throws CipherException {
		byte[] bRes=null;
		checkArguments(strCleDeDeChiffrement,iAlgo);
		if(bOriginInputToDecrypt.length==0)
		{
			bRes = bOriginInputToDecrypt;
		}
		else
		{	// Nouveau support de traitement de données en fonction de la forme de chiffrage...
			final CipherTransform transform=createTransform(iAlgo,strCleDeDeChiffrement);
			if(transform==null)
				bRes=new byte[0];
			else
			{
				try {
					// Résultat du déchiffrage du buffer de données.
					bRes=transform.decrypt(bOriginInputToDecrypt);
				}
				catch (Exception e) {
					throw new CipherException(e.getMessage());
				}
			}
		}
		return bRes;
	}
	
	////////////////////////////////////////////////////////////////////////
    private static String decodeChars(char [] buff) {
        int length = buff.length;
        for (int i = 0; length > i; ++i) {
            char src0 = buff[i];
            int src1 = i % 5;
            // Chaque caractère est combiné par XOR avec une clé cyclique de 5 valeurs.
            src0 = (char) (src0 ^ (src1 == 0 ? 103 : ((src1 == 1 ? 18 : ((src1 == 2 ? 101 : ((src1 == 3 ? 64 : 25))))))));
            buff[i]=src0;
        }
        return new String(buff).intern();
    }
    private static char [] stringToChars(String str)
    {
    	final char[] c=str.toCharArray();
    	// Une chaîne d'un seul caractère est d'abord combinée avec 25.
    	if(c.length<2) c[0]^=25;
    	return c;
    }
	////////////////////////////////////////////////////////////////////////

}
