// Tient lieu de l'hôte de l'applet (le plug-in Java d'un navigateur, ou appletviewer, absents du
// JDK 17) : passe à ruine les paramètres donnés en nom=valeur sur la ligne de commande, appelle
// init et start, l'affiche dans un Frame, puis stop et destroy à la fermeture de la fenêtre.
// java -cp target/ruine.jar examples/hote.java Nsimul=30 fa=2 fc=5
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.util.HashMap;

public class hote
{
	public static void main(String[] args)
	{
		HashMap<String,String> parametres=new HashMap<>();
		for (String a:args)
		{
			int i=a.indexOf('=');
			if (i>0) parametres.put(a.substring(0,i),a.substring(i+1));
		}
		ruine lruine=new ruine();
		lruine.setStub(new AppletStub()
		{
			public boolean isActive() { return true; }
			public URL getDocumentBase() { return null; }
			public URL getCodeBase() { return null; }
			public String getParameter(String nom) { return parametres.get(nom); }
			public AppletContext getAppletContext() { return null; }
			public void appletResize(int largeur, int hauteur) { }
		});
		lruine.init();
		lruine.start();
		Frame f=new Frame(lruine.getAppletInfo());
		f.addWindowListener(new WindowAdapter()
		{
			@Override
			public void windowClosing(WindowEvent we)
			{
				lruine.stop();
				lruine.destroy();
				System.exit(0);
			}
		});
		f.add(lruine);
		f.setSize(500,400);
		f.setVisible(true);
	}
}
