package fr.pcsoft.wdjava.cipher;

import fr.pcsoft.wdjava.core.ressources.messages.MessageBundle;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Classe permettant de chiffrer/déchiffrer les données par blocs.<br>
 * <br>
 * <u>Algorithme à utiliser:</u> 
 *       <ul>
 *           <li><b>ALGO_1</b>: Clé de 16 octets</li>
 *           <li><b>ALGO_2</b>: Clé de 8 octets</li>
 *           <li><b>ALGO_3</b>: Clé de 24 octets</li>
 *       </ul>
 **/
public class BlockCipher
{
	/**
	 * Algorithme utilisant une clé de 16 octets.
	 */
	public static final int ALGO_1=1;
	public static final int KEY_1=1;
	
	/**
	 * Algorithme utilisant une clé de 8 octets.
	 */
	public static final int ALGO_2=2;
	
	public static final int KEY_2=2;
	/**
	 * Deuxième valeur possible pour le mode et pour le padding.
	 */
	public static final int MODE_2=2;
	
	
	/**
	 * Algorithme utilisant une clé de 24 octets.
	 */
	public static final int ALGO_3=3;
	
	/**
	 * Première valeur possible pour le mode et pour le padding.
	 */
	public static final int MODE_1=1;
	private static final String[] strings = 
	 {"",	//0
		"",	//1
		"",	//2
		"",	//3
		"",	//4
		"",	//5
		"",	//6	
		"",	//7	
		"",	//8	
		"",	//9	
		"",	//10	
		"",	//11	
		"",	//12	
		"",	//13	
		};
	static	{
	 	for(int i=0; i < strings.length; ++i) strings[i]=decodeChars(stringToChars(strings[i])); 
	 	}
	////////////////////////////////////////////////////////////////////////

	/**
	 * Retourne l'algorithme correspondant au type de Chiffrement utilisé.
	 * @param nAlgoType Le type de chiffrement
	 * (ALGO_1, ALGO_2, ALGO_3)
	 * @return La chaine de définition de l'algorithme utilisé.
	 */
	private static final String algorithmName(int nAlgoType) throws CipherException
	{
		switch (nAlgoType)
		{
			case ALGO_1:
				return strings[10];
			case ALGO_2:
				return strings[9];
			case ALGO_3:
				return strings[11];
				
			default:
				throw new CipherException(MessageBundle.getMessage(strings[2]));
		}
	}

	/**
	 * Création d'un objet de cryptographie de Blocks.
	 * @param nAlgoType Le type de chiffrement à utiliser (ALGO_1, ALGO_2, ALGO_3)
	 * @param nFlagEncrypt Le mode (MODE_1, MODE_2)
	 * @param nFlagPadding Le padding (MODE_1, MODE_2)
	 * @return l'objet de chiffrage.
	 * @throws CipherException Exception dans le cas d'une erreur de definition d'algorithme.
	 */

	private static final Cipher createCipher(int nAlgoType, int nFlagEncrypt, int nFlagPadding) throws CipherException {
		Cipher cipher;
		try	
		{
			final StringBuilder sb = new StringBuilder();
			sb.append(algorithmName(nAlgoType)).append('/');
			switch (nFlagEncrypt)
			{
				case MODE_1:
					sb.append(strings[3]);
					break;

				case MODE_2:
					// Mode utilisant un vecteur d'initialisation (IV).
					sb.append(strings[7]);
					break;
						
				default:
					throw new CipherException(MessageBundle.getMessage(strings[6]));
			}
			sb.append('/');
			switch (nFlagPadding)
			{
				case MODE_1:
					sb.append(strings[4]);
					break;

				case MODE_2:
					sb.append(strings[5]);
					break;
						
				default:
					throw new CipherException(MessageBundle.getMessage(strings[8]));
			}
			// Instanciation de l'objet de chiffrage Java.
			cipher = Cipher.getInstance(sb.toString());
		}
		catch (NoSuchAlgorithmException e)
		{
			throw new CipherException(MessageBundle.getMessage(strings[2]), e.getMessage());
		}
		catch (NoSuchPaddingException e)
		{
			throw new CipherException(MessageBundle.getMessage(strings[8]), e.getMessage());
		}
		return cipher;
	}
	
	/**
	 * Création d'une clé de chiffrage.
	 * @param pbyKey Les données à utiliser pour créer la clé.<br>
	 * @param nAlgoType Le type de chiffrement à utiliser (ALGO_1, ALGO_2, ALGO_3)
	 * @return la clé de chiffrage
	 * @throws CipherException Exception dans le cas d'une erreur de definition d'algorithme.
	 */
	private static final SecretKey createKey(byte[] pbyKey, int nAlgoType) throws CipherException
	{
		byte[] bKeyData;
		final int nKeyLen=keyLength(nAlgoType);
		final int nDataLen=pbyKey.length;
		if (nDataLen!=nKeyLen)
		{
			// Adaptation de la taille de la cléf en fonction de l'algorithme
			// utilisé.
			bKeyData=new byte[nKeyLen];
			// On copie les premières données de la clé, le reste est complété par des zéros.
			System.arraycopy(pbyKey, 0, bKeyData, 0, Math.min(nKeyLen, nDataLen));
		}
		else
		{
			bKeyData=pbyKey;
		}
		return new SecretKeySpec(bKeyData, algorithmName(nAlgoType));
	}

	//---------------------------------------------------------------------------
	// Encryption
	
	/**
	 * Chiffre les données.
	 * @param pbyDataToEncrypt Les données à chiffrer
	 * @param pbyKey La clé
	 * @param nAlgoType Le type de chiffrement (ALGO_1, ALGO_2, ALGO_3)
	 * @param nFlagEncrypt Le mode (MODE_1, MODE_2)
	 * @param nFlagPadding Le padding (MODE_1, MODE_2)
	 * @return Les données chiffrées, précédées de l'IV s'il y en a un et que le mode n'est pas MODE_1.
	 * @throws CipherException
	 */
	public static final byte[] encrypt(byte[] pbyDataToEncrypt, byte[] pbyKey, int nAlgoType, int nFlagEncrypt, int nFlagPadding) throws CipherException
	{
		byte[] bRes = null;
		// Création de l'objet de chiffrage.
		final Cipher cipher=createCipher(nAlgoType, nFlagEncrypt, nFlagPadding);
		try
		{
			// Initialisation du chiffrement.
			cipher.init(Cipher.ENCRYPT_MODE,createKey(pbyKey, nAlgoType));
			if (nFlagPadding == MODE_2)
			{
				// Les données sont complétées par des zéros jusqu'à un multiple
				// de la taille de bloc.
				final int nBlockSize=cipher.getBlockSize();
				final int nDataLen=pbyDataToEncrypt.length;
				if (nDataLen%nBlockSize!=0)
				{
					// Calcul du nombre de block nécéssaire à la bonne taille des données.
					final int nNbBlock=(int)Math.ceil((double)nDataLen/nBlockSize);
					// Dimensionnement d'un nouveau tableau de données de taille correspond au nombre d'octet nécéssaire.
					byte[] newData=new byte[nBlockSize*nNbBlock];
					// Copie des données d'origine dans le nouveau tableau à chiffrer.
					System.arraycopy(pbyDataToEncrypt, 0, newData, 0, nDataLen);
					pbyDataToEncrypt=newData;
				}
			}
			// Chiffrement.
			bRes=cipher.doFinal(pbyDataToEncrypt);
			
			final byte[] baIV=cipher.getIV();
			if (baIV!=null&&nFlagEncrypt!=MODE_1)
			{
				// Ajout de l'IV aux données chiffrées puisque l'on doit avoir un vecteur d'initialisation pour déchiffrer en suite.
				byte[] output=new byte[bRes.length+baIV.length];
				// Copie de l'IV au début du flux
				System.arraycopy(baIV, 0, output, 0, baIV.length);
				// Puis on copie le résultat du chiffrement derrière...
				System.arraycopy(bRes, 0,output, baIV.length, bRes.length);
				bRes=output;
			}
		}
		catch (InvalidKeyException keyException)
		{
			throw new CipherException(MessageBundle.getMessage(strings[1]), keyException.getMessage());
		}
		catch (Exception exception)
		{
			// Chiffrement KO !
			throw new CipherException(MessageBundle.getMessage(strings[0]), exception.getMessage());
		}
		return bRes;
	}
	
	/**
	 * Retourne la taille de clé attendue par l'algorithme.
	 * @param nAlgoType Le type de chiffrement (ALGO_1, ALGO_2, ALGO_3)
	 * @return La taille de la clé en octets.
	 */
	private static final int keyLength(final int nAlgoType) throws CipherException
	{
		switch (nAlgoType)
		{
			case ALGO_1:
				return 16;

			case ALGO_2:
				return 8;

			case ALGO_3:
				return 24;

			default:
				throw new CipherException(MessageBundle.getMessage(strings[2]));
		}
	}
	
	/**
	 * Déchiffre les données.
	 * @param pbyStreamToDecrypt Les données à déchiffrer
	 * @param pbyKey La clé
	 * @param nAlgoType Le type de chiffrement (ALGO_1, ALGO_2, ALGO_3)
	 * @param nFlagEncrypt Le mode (MODE_1, MODE_2)
	 * @param nFlagPadding Le padding (MODE_1, MODE_2)
	 * @return Les données déchiffrées.
	 * @throws CipherException
	 */
	public static final byte[] decrypt(byte[] pbyStreamToDecrypt, byte[] pbyKey, int nAlgoType, int nFlagEncrypt, int nFlagPadding) throws CipherException
	{
		byte[] bOut=null;
		// Création de l'objet de chiffrage.
		final Cipher cipher=createCipher(nAlgoType, nFlagEncrypt, nFlagPadding);
		try
		{
			if (nFlagEncrypt!=MODE_1)
			{
				final int nIVSize=cipher.getBlockSize();
				// On est en mode 2, ce qui veut dire que le flux de données à déchiffrer contient un vecteur d'initialisation au début du flux (IV).
				// => On doit séparer ce vecteur d'initialisation afin de s'en servir en paramètre du déchiffrage...
				if (nIVSize>=pbyStreamToDecrypt.length)
				{
					throw new CipherException(MessageBundle.getMessage(strings[12]));
				}
				final byte[] baIV=new byte[nIVSize];
				final byte[] byData=new byte[pbyStreamToDecrypt.length-baIV.length];
				// On récupére l'IV utilisé
				System.arraycopy(pbyStreamToDecrypt, 0, baIV, 0, nIVSize);
				
				// Puis on récupère les données chiffré proprement dites dans un nouveau tableau
				System.arraycopy(pbyStreamToDecrypt, nIVSize, byData, 0, byData.length);
				// On initialise l'objet de déchiffrage avec le vecteur d'initialisation.
				final IvParameterSpec ivSpec=new IvParameterSpec(baIV);
				cipher.init(Cipher.DECRYPT_MODE, createKey(pbyKey, nAlgoType), ivSpec);
				
				// On se sert désormais du flux de données privés du vecteur d'initialisation pour déchiffrer...
				pbyStreamToDecrypt=byData;
			}
			else
			{
				// On initialise l'objet de déchiffrage (pas de vecteur d'initialisation).
				cipher.init(Cipher.DECRYPT_MODE, createKey(pbyKey, nAlgoType));
			}
			// Déchiffrage.
			bOut=cipher.doFinal(pbyStreamToDecrypt);
		}
		catch (InvalidKeyException keyException)
		{
			throw new CipherException(MessageBundle.getMessage(strings[1]), keyException.getMessage());
		}
		catch (Exception exception)
		{
			throw new CipherException(MessageBundle.getMessage(strings[13]), exception.getMessage());
		}
		return bOut;
	}

	////////////////////////////////////////////////////////////////////////
    private static String decodeChars(char [] buff) {
        int length = buff.length;
        for (int i = 0; length > i; ++i) {
            char src0 = buff[i];
            int src1 = i % 5;
            // Chaque caractère est combiné par XOR avec une clé cyclique de 5 valeurs.
            src0 = (char) (src0 ^ (src1 == 0 ? 48 : ((src1 == 1 ? 68 : ((src1 == 2 ? 9 : ((src1 == 3 ? 29 : 4))))))));
            buff[i]=src0;
        }
        return new String(buff).intern();
    }
    private static char [] stringToChars(String str)
    {
    	final char[] c=str.toCharArray();
    	// Une chaîne d'un seul caractère est d'abord combinée avec 4.
    	if(c.length<2) c[0]^=4;
    	return c;
    }
	////////////////////////////////////////////////////////////////////////
}
