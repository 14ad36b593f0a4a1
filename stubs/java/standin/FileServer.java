// Stand-in for the app's content and wallet backends, which can't be had: a plain HTTP server on
// localhost that serves the files of a folder the user names (GET /a/b.xml -> <folder>/a/b.xml,
// 404 when there is no such file). It invents no answers.
package standin;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public class FileServer {

    public static HttpServer start(File folder, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        File root = folder.getCanonicalFile();
        server.createContext("/", exchange -> {
            File file = new File(root, exchange.getRequestURI().getPath()).getCanonicalFile();
            boolean found = file.isFile() && file.getPath().startsWith(root.getPath());
            byte[] body = found ? Files.readAllBytes(file.toPath()) : new byte[0];
            System.out.println("[file server] " + exchange.getRequestURI() + (found ? " -> " + file : " -> 404"));
            exchange.sendResponseHeaders(found ? 200 : 404, found ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }
}
