// Stand-in for the Eltarex ad network's banner server (ad services are not rebuilt). On 127.0.0.1 it
// answers GET /and/banner/bnr.php with X-SECOND: 30, X-BMPON: 1 and a one-colour PNG banner, COMMERCIAL
// for t=c and OWN for t=a, or 503 for the types in down. By hand: java adnetwork.AdNetworkServer [port]
package adnetwork;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class AdNetworkServer implements Runnable
{
	public static final int COMMERCIAL = 0xFF1E88E5;		//t=c 青
	public static final int OWN = 0xFFF4511E;				//t=a 橙
	public final Set<String> down = ConcurrentHashMap.newKeySet();
	public final List<String> requests = new CopyOnWriteArrayList<>();
	private final ServerSocket server;

	public AdNetworkServer(int port) throws IOException
	{
		server = new ServerSocket(port,50,InetAddress.getLoopbackAddress());
		new Thread(this).start();
	}

	public static void main(String[] args) throws IOException
	{
		new AdNetworkServer(args.length>0?Integer.parseInt(args[0]):80);
	}

	public void close() throws IOException
	{
		server.close();
	}

	@Override
	public void run()
	{
		while( !server.isClosed() )
		{
			try( Socket s = server.accept() )
			{
				answer(s);
			}
			catch( IOException e )
			{
			}
		}
	}

	private void answer(Socket s) throws IOException
	{
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(),StandardCharsets.ISO_8859_1));
		String target = in.readLine().split(" ")[1];
		for( String line = in.readLine(); line!=null && !line.isEmpty(); line = in.readLine() )
		{
		}
		requests.add(target);
		Matcher t = Pattern.compile("[?&]t=([^&]*)").matcher(target);
		String type = t.find()?t.group(1):"";
		OutputStream out = s.getOutputStream();
		boolean isBanner = target.startsWith("/and/banner/bnr.php?");
		if( !isBanner || down.contains(type) )
			out.write(("HTTP/1.1 "+(isBanner?"503 Service Unavailable":"404 Not Found")+"\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
		else
		{
			BufferedImage img = new BufferedImage(320,50,BufferedImage.TYPE_INT_RGB);
			for( int y=0; y<50; y++ )
				for( int x=0; x<320; x++ )
					img.setRGB(x,y,type.equals("c")?COMMERCIAL:OWN);
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			ImageIO.write(img,"png",png);
			out.write(("HTTP/1.1 200 OK\r\nX-SECOND: 30\r\nX-BMPON: 1\r\nContent-Type: image/png\r\nContent-Length: "+png.size()+"\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
			png.writeTo(out);
		}
		out.flush();
	}
}
