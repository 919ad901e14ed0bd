// Stand-in for the UUP web API (the sign-in, account and push-rule service that config.json's
// UupWebApi.baseUrl names). It keeps in memory the accounts, tokens and rules it is sent and answers
// from them; it knows no account it was not sent. Paths under /uup/<application key>/:
//   PUT Account (create; 403 if the user exists)         POST Authenticate (403 unknown, 401 bad password)
//   POST token/<renew token> (401 unknown)               GET|PUT|DELETE Users/<token> (401 unknown token)
//   PUT Account/<token>/manage (401 bad password)        GET Account/<user>/resetPasswordToken (400 unknown)
//   PUT Users/<token>/Products/activate (stores rules)   DELETE Users/<token>/Products (drops them)
//   DELETE nt/<notification token> (drops the rules sent with it)
//   GET Products: the file <data>/uup/Products.json when the server has a data folder, else 404.
package standin.backend;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UupWebApi {
    private static final ObjectMapper MAPPER = new ObjectMapper();

    /** Lifetimes of the tokens it hands out, in seconds. */
    public long accessSeconds = 3600;
    public long renewSeconds = 30L * 24 * 3600;

    private final File data;
    /** user name (lower case) -> account fields as sent (Username, Password, firstname, ...). */
    private final Map<String, ObjectNode> accounts = new ConcurrentHashMap<>();
    /** access token -> user name; renew token -> user name. */
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> renewTokens = new ConcurrentHashMap<>();
    /** user name -> rule activations as sent. */
    private final Map<String, ArrayNode> rules = new ConcurrentHashMap<>();

    UupWebApi(File data) {
        this.data = data;
    }

    public ObjectNode getAccount(String userName) {
        return accounts.get(userName.toLowerCase());
    }

    public ArrayNode getRules(String userName) {
        return rules.get(userName.toLowerCase());
    }

    void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getRawPath().substring("/uup/".length());
        // The first segment is the application key the caller hands in.
        String[] parts = path.substring(path.indexOf('/') + 1).split("/");
        for (int i = 0; i < parts.length; i++) {
            parts[i] = BackendServer.decode(parts[i]);
        }
        byte[] raw = exchange.getRequestBody().readAllBytes();
        JsonNode body = raw.length > 0 ? MAPPER.readTree(raw) : MAPPER.createObjectNode();
        String route = method + " " + parts[0] + (parts.length > 2 ? "/*/" + parts[2] : "")
                + (parts.length > 3 ? "/" + parts[3] : "");
        synchronized (this) {
            switch (route) {
                case "PUT Account": {
                    String user = body.path("Username").asText().toLowerCase();
                    if (user.isEmpty() || accounts.containsKey(user)) {
                        reply(exchange, 403, message("User already exists"));
                    } else {
                        accounts.put(user, (ObjectNode) body);
                        reply(exchange, 200, MAPPER.createObjectNode());
                    }
                    return;
                }
                case "POST Authenticate": {
                    ObjectNode account = accounts.get(body.path("Username").asText().toLowerCase());
                    if (account == null) {
                        reply(exchange, 403, message("User does not exists"));
                    } else if (!account.path("Password").asText().equals(body.path("Password").asText())) {
                        reply(exchange, 401, message("Invalid password"));
                    } else {
                        reply(exchange, 200, issue(account.path("Username").asText().toLowerCase()));
                    }
                    return;
                }
                case "POST token": {
                    String user = parts.length > 1 ? renewTokens.remove(parts[1]) : null;
                    if (user == null || !accounts.containsKey(user)) {
                        reply(exchange, 401, message("Invalid token"));
                    } else {
                        reply(exchange, 200, issue(user));
                    }
                    return;
                }
                case "GET Account/*/resetPasswordToken": {
                    reply(exchange, accounts.containsKey(parts[1].toLowerCase()) ? 200 : 400,
                            message(accounts.containsKey(parts[1].toLowerCase()) ? "Sent" : "User does not exists"));
                    return;
                }
                case "GET Products": {
                    File products = data == null ? null : new File(data, "uup/Products.json");
                    if (products == null || !products.isFile()) {
                        reply(exchange, 404, message("No products"));
                    } else {
                        reply(exchange, 200, MAPPER.readTree(Files.readAllBytes(products.toPath())));
                    }
                    return;
                }
                case "DELETE nt": {
                    for (ArrayNode list : rules.values()) {
                        for (Iterator<JsonNode> it = list.iterator(); it.hasNext(); ) {
                            if (it.next().path("NotificationToken").asText().equals(parts[1])) {
                                it.remove();
                            }
                        }
                    }
                    reply(exchange, 200, MAPPER.createObjectNode());
                    return;
                }
                default:
            }
            // The rest act on the account that the access token in the path belongs to.
            String user = parts.length > 1 ? accessTokens.get(parts[1]) : null;
            ObjectNode account = user == null ? null : accounts.get(user);
            if (account == null) {
                reply(exchange, 401, message("Invalid token"));
                return;
            }
            switch (route) {
                case "GET Users":
                    reply(exchange, 200, account);
                    return;
                case "PUT Users":
                    account.setAll((ObjectNode) body);
                    reply(exchange, 200, account);
                    return;
                case "DELETE Users":
                    accounts.remove(user);
                    rules.remove(user);
                    String deleted = user;
                    accessTokens.values().removeIf(deleted::equals);
                    reply(exchange, 200, MAPPER.createObjectNode());
                    return;
                case "PUT Account/*/manage": {
                    if (!account.path("Password").asText().equals(body.path("CurrentPassword").asText())) {
                        reply(exchange, 401, message("Invalid password"));
                        return;
                    }
                    ObjectNode result = MAPPER.createObjectNode();
                    ArrayNode results = result.putArray("Results");
                    if (body.hasNonNull("NewPassword")) {
                        account.put("Password", body.get("NewPassword").asText());
                    }
                    if (body.hasNonNull("NewUsername")) {
                        accounts.remove(user);
                        user = body.get("NewUsername").asText().toLowerCase();
                        account.put("Username", body.get("NewUsername").asText());
                        accounts.put(user, account);
                    }
                    if (body.path("Profile").isObject()) {
                        account.setAll((ObjectNode) body.get("Profile"));
                    }
                    for (JsonNode field : body.path("Fields")) {
                        account.remove(field.asText());
                    }
                    results.addObject().set("UserSecurity", issue(user));
                    reply(exchange, 200, result);
                    return;
                }
                case "PUT Users/*/Products/activate":
                    rules.put(user, body.isArray() ? (ArrayNode) body : MAPPER.createArrayNode().add(body));
                    reply(exchange, 200, MAPPER.createObjectNode());
                    return;
                case "DELETE Users/*/Products":
                    rules.remove(user);
                    reply(exchange, 200, MAPPER.createObjectNode());
                    return;
                default:
                    reply(exchange, 404, message("Unknown path"));
            }
        }
    }

    private ObjectNode issue(String user) {
        String access = UUID.randomUUID().toString();
        String renew = UUID.randomUUID().toString();
        accessTokens.put(access, user);
        renewTokens.put(renew, user);
        Instant now = Instant.now().truncatedTo(ChronoUnit.SECONDS);
        ObjectNode result = MAPPER.createObjectNode();
        result.put("AccessUserToken", access);
        result.put("ExpDateTime", now.plusSeconds(accessSeconds).toString());
        result.put("RefreshToken", renew);
        result.put("RefreshDateTime", now.plusSeconds(renewSeconds).toString());
        return result;
    }

    private static ObjectNode message(String text) {
        return MAPPER.createObjectNode().put("Message", text);
    }

    private static void reply(HttpExchange exchange, int status, JsonNode body) throws IOException {
        BackendServer.send(exchange, status, "application/json", MAPPER.writeValueAsBytes(body));
    }
}
