package stubs.ftp;

import java.io.File;
import java.util.List;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.FtpException;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/** Stands in for the back end's FTP server (appserver.example:10160, root c:\appimages\): Apache FtpServer with the app's user. */
public class FtpStub
{
	/** Starts the server on the port with the user's home at the root; stop() ends it. */
	public static FtpServer start(int port, File racine) throws FtpException
	{
		racine.mkdirs();
		FtpServerFactory fabrique = new FtpServerFactory();
		ListenerFactory ecoute = new ListenerFactory();
		ecoute.setPort(port);
		fabrique.addListener("default", ecoute.createListener());
		BaseUser utilisateur = new BaseUser();
		utilisateur.setName("YOUR_USERNAME");
		utilisateur.setPassword("YOUR_PASSWORD");
		utilisateur.setHomeDirectory(racine.getAbsolutePath());
		utilisateur.setAuthorities(List.of(new WritePermission()));
		fabrique.getUserManager().save(utilisateur);
		FtpServer serveur = fabrique.createServer();
		serveur.start();
		return serveur;
	}

	/** Arguments: port root. */
	public static void main(String[] args) throws FtpException
	{
		start(Integer.parseInt(args[0]), new File(args[1]));
	}
}
