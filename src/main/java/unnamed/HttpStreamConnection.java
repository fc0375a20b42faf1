/*
 * Opens an input stream for a URL in one of two ways. One way uses a URLConnection. The other uses
 * a raw socket that sends an HTTP/1.0 GET request and reads past the response headers. openStream
 * picks the way from useSocket and stores the channel it opened in connection or socket.
 * openResponse wraps that stream in an HttpResponse. Either stream may be replaced by a class
 * named in a system property.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URL;
import java.net.URLConnection;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class HttpStreamConnection {

	public final URL url;
	public final boolean useSocket;
	public URLConnection connection;
	/**
	 * Read timeout in milliseconds for the socket way only, applied after connecting and
	 * independent of the openStream argument.
	 */
	public int timeoutMillis = 15000;
	public Socket socket;

	public HttpStreamConnection(URL url, boolean useSocket) {
		super();
		this.url = url;
		this.useSocket = useSocket;
	}	


	/**
	 * Close the open socket
	 */
	public void closeSocket() {
		try {
			if (socket != null) {
				socket.close();
			}
		} catch (IOException e1) {
		}		
	}

	public InputStream openStream(int timeoutSec) throws IOException {
		InputStream is;
		// Seconds become milliseconds; the socket way connects with twice this, so 10 s gives a
		// 20000 ms connect timeout.
		int timeout = timeoutSec * 1000;
		if (useSocket) {
			connectSocket(2*timeout);
			is = socket.getInputStream();			
		} else {
			connection = url.openConnection();
			connection.setUseCaches(false);
			connection.setReadTimeout(timeout);
			connection.setConnectTimeout(timeout);
			is = connection.getInputStream();
		}
		return wrapSimulationStream(is);
	}

	public HttpResponse openResponse(int timeoutSec) throws IOException {
		InputStream is = this.openStream(timeoutSec);
		return new HttpResponse(is);
	}
	
	public final InputStream wrapSimulationStream(InputStream is) {
		String inputClassSimulation;
		try {
			// A SecurityException here is treated as the property being unset.
			inputClassSimulation = System.getProperty("swsapi.simulation.inputstream");
		} catch (Exception e) {
			inputClassSimulation = null;
		}
		if(inputClassSimulation != null) {
			System.out.println("Using Simulation InputStream: " + inputClassSimulation + "...");
			try {
				// The named class needs a constructor taking an InputStream; any failure prints
				// the trace and the unwrapped stream is returned.
				return (InputStream)Class.forName(inputClassSimulation).getDeclaredConstructor(new Class[]{InputStream.class}).newInstance(new Object[]{is});
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}		
		return is;
	}

		
	/**
	 * Creates a new HTTP Socket Connection
	 */
	public final void connectSocket(int timeout) throws IOException {

		StringBuilder response = new StringBuilder();
		int port;
		boolean secure = url.getProtocol().toLowerCase().equals("https");
		String host = url.getHost();
		if (url.getPort() > -1) {
			port = url.getPort();
		} else if (secure) {
			port = 443;
		} else {
			port = 80;
		}
		// getFile includes any query string; an empty file becomes "/".
		String path = url.getFile().startsWith("/") ? url.getFile() : "/" + url.getFile();
		SocketAddress socketAddress = null;
		if (host != null) {
			socketAddress = new InetSocketAddress(host, port);

		} else {
			InetAddress a = InetAddress.getByName(null);
			socketAddress = new InetSocketAddress(a, port);
		}

		if (secure) {
			SocketFactory socketFactory = SSLSocketFactory.getDefault();
			socket = socketFactory.createSocket();
			Logger2.log("SwsConnection\tPerforming secure socket connection");
		} else {
			socket = new Socket();
			Logger2.log("SwsConnection\tPerforming socket connection");
		}

		socket.connect(socketAddress, timeout);
		// Connecting an SSL socket does not check the host name, so the default verifier checks
		// the session and the socket is closed on mismatch.
		if (secure && !HttpsURLConnection.getDefaultHostnameVerifier().verify(url.getHost(), ((SSLSocket) socket).getSession())) {
			socket.close();
			throw new SSLPeerUnverifiedException("Host name not verified: " + url.getHost());
		}
		Logger2.log("SwsConnection\tConnection established");

		socket.setSoTimeout(timeoutMillis);

		Logger2.log("SwsConnection\tGetting output stream");

		PrintStream out = new PrintStream(socket.getOutputStream());

		Logger2.log("SwsConnection\tGetting input stream");
		DataInputStream in = new DataInputStream(socket.getInputStream());

		Logger2.log("SwsConnection\tdone");

		String line;

		// The port appears in the Host header only when it is not 80 or 443, e.g. "host:8080".
		host = (port != 80 && port != 443) ? host + ":" + port : host;
		
		out.print("GET " + path + " HTTP/1.0\r\n");
		out.print("User-Agent: Streaming Agent\r\n");
		out.print("Host: " + host + "\r\n");
		out.print("\r\n");
		out.flush();		

		// Reads header lines up to the blank line, so later reads from the socket's input stream
		// start at the body.
		while ((line = in.readLine()) != null && line.length() > 0) {
			response.append(line + "\n");
		}
		
		Logger2.log("The socket was connected successfuly to host "+host+" and path "+path);			
	}	

}
