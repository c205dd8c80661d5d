import java.io.Closeable;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import com.sun.net.httpserver.HttpServer;

/**
 * The upgrade host of the launcher tests: a web server on localhost streaming (chunked, no Content-Length) a temp
 * folder that holds id/, with dist/conf/id_options.conf pointed at it. close() puts the options and the offered lib/ jars back.
 */
class UpgradeHost implements Closeable {
    static final Path OPTIONS = Paths.get("../conf/id_options.conf");
    static final Path LIB = Paths.get("../lib");

    final Path id;
    private final byte[] options;
    private final List<String> offered = new ArrayList<>();
    private final HttpServer server;

    UpgradeHost(String currentVersion) throws IOException {
        options = Files.readAllBytes(OPTIONS);
        id = Files.createDirectories(Files.createTempDirectory("upgrade").resolve("id"));
        Files.writeString(id.resolve("id_current_version"), currentVersion);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/id/", ex -> {
            Path file = id.resolve(ex.getRequestURI().getPath().substring(4));
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : null;
            ex.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : 0);
            if (body != null) {
                ex.getResponseBody().write(body);
            }
            ex.close();
        });
        server.start();
        Files.writeString(OPTIONS, "SERVER=localhost\nPORT=1099\nUPGRADE_EVERY=true\nAPP_UPGRADE_HOSTS=localhost:"
                + server.getAddress().getPort() + "\n");
    }

    /** Moves lib/<name> to the host: the launcher or the client has to fetch it back. */
    void offer(String name) throws IOException {
        Files.move(LIB.resolve(name), id.resolve(name));
        offered.add(name);
    }

    void down() {
        server.stop(0);
    }

    public void close() throws IOException {
        server.stop(0);
        Files.write(OPTIONS, options);
        for (String name : offered) {
            Files.move(id.resolve(name), LIB.resolve(name), StandardCopyOption.REPLACE_EXISTING);
        }
    }
}
