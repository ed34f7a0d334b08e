/*
 * Answers the JSON calls of an AWS SDK's user-pool and identity-pool clients from in-memory maps.
 * serve reads X-Amz-Target, runs handle under this object's lock, and turns a Fault into a 400
 * carrying __type. Every code send stores one pending code per user in codes, and checkCode
 * consumes it. A sign-in starts with InitiateAuth and ends with RespondToAuthChallenge, with the
 * SECRET_BLOCK or Session keys in challenges tying the two calls to one user; signedIn then fills
 * tokens and refreshTokens, which the access-token calls look up.
 */
package com.braneza.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for the Amazon Cognito user-pool service (not the real one), run on this machine for
 * the real AWS Android SDK that the app signs up and signs in with. It speaks the service's JSON
 * protocol (POST "/", header X-Amz-Target "AWSCognitoIdentityProviderService.Op") and keeps users,
 * their attributes, devices and tokens in memory. Codes are not sent: each is logged and kept as
 * the user's last code (lastCode). Sign-in runs USER_SRP_AUTH, then SMS_MFA for a user with a
 * phone number who has SMS MFA on (the pool's MFA is optional, set per user by
 * SetUserMFAPreference); the password claim is taken as given, as a plain stand-in may. Tokens are JWTs
 * with a dummy signature. The address is the setting "braneza.cognito.url", the "Endpoint" of
 * res/raw/awsconfiguration.json.
 */
public final class Cognito {

    /** The SRP-6a group the SDK computes with (3072 bits), and its generator. */
    private static final BigInteger N = new BigInteger(""
            + "FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD129024E088A67CC74020BBEA63B139B22514A08798E3404DD"
            + "EF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED"
            + "EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE45B3DC2007CB8A163BF0598DA48361C55D39A69163FA8FD24CF5F"
            + "83655D23DCA3AD961C62F356208552BB9ED529077096966D670C354E4ABC9804F1746C08CA18217C32905E462E36CE3B"
            + "E39E772C180E86039B2783A2EC07A28FB5C55DF06F4C52C9DE2BCBF6955817183995497CEA956AE515D2261898FA0510"
            + "15728E5A8AAAC42DAD33170D04507A33A85521ABDF1CBA64ECFB850458DBEF0A8AEA71575D060C7DB3970F85A6E1E4C7"
            + "ABF5AE8CDB0933D71E8C94E04A25619DCEE3D2261AD2EE6BF12FFA06D98A0864D87602733EC86A64521F2B18177B200C"
            + "BBE117577A615D6C770988C0BAD946E208E24FA074E5AB3143DB5BFCE0FD108E4B82D120A93AD2CAFFFFFFFFFFFFFFFF", 16);
    private static final BigInteger G = BigInteger.valueOf(2);
    private static final long TOKEN_SECONDS = 3600;

    private static Cognito instance;

    private final SecureRandom random = new SecureRandom();
    private final Map<String, User> users = new HashMap<>();
    /** Live access tokens and refresh tokens, each to its user. */
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();
    /** Open sign-ins: a SECRET_BLOCK or an MFA session, each to its user. */
    private final Map<String, User> challenges = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, String> identities = new HashMap<>();
    private final String issuer;

    private static final class User {
        final String name;
        final Map<String, String> attributes = new LinkedHashMap<>();
        final Map<String, JsonObject> devices = new HashMap<>();
        boolean confirmed;
        boolean smsMfa;
        boolean smsMfaPreferred;

        User(String name) {
            this.name = name;
        }
    }

    /** An error answered as HTTP 400 with the service's error type. */
    private static final class Fault extends Exception {
        final String type;

        Fault(String type, String message) {
            super(message);
            this.type = type;
        }
    }

    private Cognito(String url) throws IOException {
        URI uri = URI.create(url);
        issuer = url.replaceAll("/$", "") + "/us-east-1_StandIn";
        HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
        server.createContext("/", this::serve);
        server.start();
    }

    /** The user pool at the address the app is set to, started once per process. */
    public static synchronized Cognito start() {
        if (instance == null) {
            try {
                instance = new Cognito(System.getProperty("braneza.cognito.url", "http://localhost:18081"));
            } catch (IOException e) {
                throw new IllegalStateException("cognito stand-in could not start", e);
            }
        }
        return instance;
    }

    /** The last code sent to the user (sign-up, MFA or attribute), or null. */
    public static String lastCode(String username) {
        Cognito c = start();
        synchronized (c) {
            return c.codes.get(username);
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        String target = String.valueOf(exchange.getRequestHeaders().getFirst("X-Amz-Target"));
        int status = 200;
        JsonObject out;
        try {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject in = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            synchronized (this) {
                out = handle(target.substring(target.indexOf('.') + 1), in);
            }
        } catch (Fault f) {
            status = 400;
            out = new JsonObject();
            out.addProperty("__type", f.type);
            out.addProperty("message", f.getMessage());
            exchange.getResponseHeaders().set("x-amzn-ErrorType", f.type);
        } catch (RuntimeException e) {
            status = 500;
            out = new JsonObject();
            out.addProperty("__type", "InternalErrorException");
            out.addProperty("message", String.valueOf(e));
        }
        byte[] bytes = out.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/x-amz-json-1.1");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private JsonObject handle(String op, JsonObject in) throws Fault {
        JsonObject out = new JsonObject();
        User user;
        switch (op) {
            case "SignUp":
                if (users.containsKey(str(in, "Username"))) {
                    throw new Fault("UsernameExistsException", "User already exists");
                }
                user = new User(str(in, "Username"));
                user.attributes.put("sub", UUID.randomUUID().toString());
                putAttributes(user, in.getAsJsonArray("UserAttributes"));
                users.put(user.name, user);
                out.addProperty("UserConfirmed", false);
                out.addProperty("UserSub", user.attributes.get("sub"));
                addDelivery(out, user, user.attributes.containsKey("phone_number") ? "phone_number" : "email");
                return out;
            case "ResendConfirmationCode":
                user = user(str(in, "Username"));
                if (user.confirmed) {
                    throw new Fault("InvalidParameterException", "User is already confirmed.");
                }
                addDelivery(out, user, user.attributes.containsKey("phone_number") ? "phone_number" : "email");
                return out;
            case "ConfirmSignUp":
                user = user(str(in, "Username"));
                if (user.confirmed) {
                    throw new Fault("NotAuthorizedException", "User cannot be confirmed. Current status is CONFIRMED");
                }
                checkCode(user, str(in, "ConfirmationCode"));
                user.confirmed = true;
                user.attributes.put(user.attributes.containsKey("phone_number") ? "phone_number_verified" : "email_verified", "true");
                return out;
            case "InitiateAuth":
                return initiateAuth(in);
            case "RespondToAuthChallenge":
                return respondToAuthChallenge(in);
            case "GetUser":
                user = byAccessToken(in);
                out.addProperty("Username", user.name);
                JsonArray attributes = new JsonArray();
                user.attributes.forEach((name, value) -> attributes.add(attribute(name, value)));
                out.add("UserAttributes", attributes);
                if (user.smsMfa) {
                    JsonArray mfa = new JsonArray();
                    mfa.add("SMS_MFA");
                    out.add("UserMFASettingList", mfa);
                }
                if (user.smsMfaPreferred) {
                    out.addProperty("PreferredMfaSetting", "SMS_MFA");
                }
                return out;
            case "UpdateUserAttributes":
                user = byAccessToken(in);
                Map<String, String> before = new HashMap<>(user.attributes);
                putAttributes(user, in.getAsJsonArray("UserAttributes"));
                JsonArray deliveries = new JsonArray();
                for (String name : new String[]{"email", "phone_number"}) {
                    String value = user.attributes.get(name);
                    if (value != null && !value.equals(before.get(name))) {
                        user.attributes.put(name + "_verified", "false");
                        deliveries.add(sendCode(user, name));
                    }
                }
                out.add("CodeDeliveryDetailsList", deliveries);
                return out;
            case "GetUserAttributeVerificationCode":
                user = byAccessToken(in);
                if (!user.attributes.containsKey(str(in, "AttributeName"))) {
                    throw new Fault("InvalidParameterException", "The user has no attribute " + str(in, "AttributeName"));
                }
                addDelivery(out, user, str(in, "AttributeName"));
                return out;
            case "VerifyUserAttribute":
                user = byAccessToken(in);
                checkCode(user, str(in, "Code"));
                user.attributes.put(str(in, "AttributeName") + "_verified", "true");
                return out;
            case "SetUserMFAPreference":
                user = byAccessToken(in);
                JsonObject sms = in.getAsJsonObject("SMSMfaSettings");
                if (sms != null) {
                    user.smsMfa = sms.has("Enabled") && sms.get("Enabled").getAsBoolean();
                    user.smsMfaPreferred = sms.has("PreferredMfa") && sms.get("PreferredMfa").getAsBoolean();
                }
                return out;
            case "GlobalSignOut":
                user = byAccessToken(in);
                final User signedOut = user;
                tokens.values().removeIf(u -> u == signedOut);
                refreshTokens.values().removeIf(u -> u == signedOut);
                return out;
            case "ConfirmDevice":
                user = byAccessToken(in);
                JsonObject device = new JsonObject();
                long now = System.currentTimeMillis() / 1000;
                device.addProperty("DeviceKey", str(in, "DeviceKey"));
                JsonArray deviceAttributes = new JsonArray();
                deviceAttributes.add(attribute("device_name", str(in, "DeviceName")));
                device.add("DeviceAttributes", deviceAttributes);
                device.addProperty("DeviceCreateDate", now);
                device.addProperty("DeviceLastModifiedDate", now);
                device.addProperty("DeviceLastAuthenticatedDate", now);
                user.devices.put(str(in, "DeviceKey"), device);
                out.addProperty("UserConfirmationNecessary", false);
                return out;
            case "GetDevice":
                out.add("Device", device(byAccessToken(in), str(in, "DeviceKey")));
                return out;
            case "ForgetDevice":
                user = byAccessToken(in);
                device(user, str(in, "DeviceKey"));
                user.devices.remove(str(in, "DeviceKey"));
                return out;
            // The identity pool (AWSCognitoIdentityService), which the SDK reaches here through
            // CognitoIdentityEndpoint: an identity for each pool and set of logins, and credentials for it.
            case "GetId":
                out.addProperty("IdentityId", identities.computeIfAbsent(str(in, "IdentityPoolId") + in.get("Logins"),
                        k -> "us-east-1:" + UUID.randomUUID()));
                return out;
            case "GetCredentialsForIdentity":
                if (!identities.containsValue(str(in, "IdentityId"))) {
                    throw new Fault("ResourceNotFoundException", "Identity '" + str(in, "IdentityId") + "' not found.");
                }
                JsonObject credentials = new JsonObject();
                // These keys are random rather than issued by AWS STS as the real identity pool's
                // are, so any real AWS service would refuse a call signed with them.
                credentials.addProperty("AccessKeyId", "ASIA" + Long.toHexString(random.nextLong()).toUpperCase());
                credentials.addProperty("SecretKey", new BigInteger(160, random).toString(36));
                credentials.addProperty("SessionToken", UUID.randomUUID().toString());
                credentials.addProperty("Expiration", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
                out.addProperty("IdentityId", str(in, "IdentityId"));
                out.add("Credentials", credentials);
                return out;
            default:
                throw new Fault("InvalidParameterException", op + " is not served by this stand-in");
        }
    }

    private JsonObject initiateAuth(JsonObject in) throws Fault {
        JsonObject parameters = in.getAsJsonObject("AuthParameters");
        switch (String.valueOf(str(in, "AuthFlow"))) {
            case "USER_SRP_AUTH":
                User user = users.get(str(parameters, "USERNAME"));
                if (user == null) {
                    throw new Fault("UserNotFoundException", "User does not exist.");
                }
                BigInteger a = new BigInteger(str(parameters, "SRP_A"), 16);
                if (a.mod(N).signum() == 0) {
                    throw new Fault("InvalidParameterException", "SRP_A is not valid");
                }
                BigInteger srpB;
                do {
                    // B is only g^b mod N here, with no password-verifier term as SRP-6a and
                    // Amazon Cognito use, and b is never kept, so the client's session key is
                    // never matched on this side.
                    srpB = G.modPow(new BigInteger(256, random), N);
                } while (srpB.signum() == 0);
                byte[] block = new byte[64];
                random.nextBytes(block);
                String secretBlock = Base64.getEncoder().encodeToString(block);
                challenges.put(secretBlock, user);
                JsonObject challenge = new JsonObject();
                // The salt is random on every sign-in, whereas the real service returns the salt
                // stored with the user's verifier; the client derives its key from it, but nothing
                // here checks that key.
                challenge.addProperty("SALT", new BigInteger(128, random).setBit(127).toString(16));
                challenge.addProperty("SRP_B", srpB.toString(16));
                challenge.addProperty("SECRET_BLOCK", secretBlock);
                challenge.addProperty("USERNAME", user.name);
                challenge.addProperty("USER_ID_FOR_SRP", user.name);
                JsonObject out = new JsonObject();
                out.addProperty("ChallengeName", "PASSWORD_VERIFIER");
                out.add("ChallengeParameters", challenge);
                return out;
            case "REFRESH_TOKEN_AUTH":
            case "REFRESH_TOKEN":
                User owner = refreshTokens.get(str(parameters, "REFRESH_TOKEN"));
                if (owner == null) {
                    throw new Fault("NotAuthorizedException", "Invalid Refresh Token");
                }
                return signedIn(owner, null, false);
            default:
                throw new Fault("InvalidParameterException", str(in, "AuthFlow") + " is not served by this stand-in");
        }
    }

    private JsonObject respondToAuthChallenge(JsonObject in) throws Fault {
        JsonObject responses = in.getAsJsonObject("ChallengeResponses");
        String deviceKey = str(responses, "DEVICE_KEY");
        User user;
        switch (String.valueOf(str(in, "ChallengeName"))) {
            case "PASSWORD_VERIFIER":
                // Amazon Cognito rejects a wrong password at this step with
                // NotAuthorizedException, but this stub only checks that the secret block was
                // issued for this username. PASSWORD_CLAIM_SIGNATURE is never read, so any
                // password signs in.
                user = challenges.remove(str(responses, "PASSWORD_CLAIM_SECRET_BLOCK"));
                if (user == null || !user.name.equals(str(responses, "USERNAME"))) {
                    throw new Fault("NotAuthorizedException", "Incorrect username or password.");
                }
                if (!user.confirmed) {
                    throw new Fault("UserNotConfirmedException", "User is not confirmed.");
                }
                if (!user.smsMfa || !user.attributes.containsKey("phone_number")) {
                    return signedIn(user, deviceKey, true);
                }
                JsonObject delivery = sendCode(user, "phone_number");
                String session = UUID.randomUUID().toString();
                challenges.put(session, user);
                JsonObject challenge = new JsonObject();
                challenge.addProperty("CODE_DELIVERY_DELIVERY_MEDIUM", delivery.get("DeliveryMedium").getAsString());
                challenge.addProperty("CODE_DELIVERY_DESTINATION", delivery.get("Destination").getAsString());
                challenge.addProperty("USER_ID_FOR_SRP", user.name);
                JsonObject out = new JsonObject();
                out.addProperty("ChallengeName", "SMS_MFA");
                out.addProperty("Session", session);
                out.add("ChallengeParameters", challenge);
                return out;
            case "SMS_MFA":
                user = challenges.get(str(in, "Session"));
                if (user == null) {
                    throw new Fault("NotAuthorizedException", "Invalid session for the user.");
                }
                checkCode(user, str(responses, "SMS_MFA_CODE"));
                challenges.remove(str(in, "Session"));
                return signedIn(user, deviceKey, true);
            default:
                throw new Fault("InvalidParameterException", str(in, "ChallengeName") + " is not served by this stand-in");
        }
    }

    /** The tokens of a sign-in; a device the user has not confirmed yet gets its key to confirm. */
    private JsonObject signedIn(User user, String deviceKey, boolean withRefreshToken) {
        long now = System.currentTimeMillis() / 1000;
        JsonObject access = claims(user, "access", now);
        access.addProperty("client_id", "standinappclient");
        access.addProperty("scope", "aws.cognito.signin.user.admin");
        access.addProperty("username", user.name);
        JsonObject id = claims(user, "id", now);
        id.addProperty("aud", "standinappclient");
        id.addProperty("cognito:username", user.name);
        user.attributes.forEach((name, value) -> {
            if (name.endsWith("_verified")) {
                id.addProperty(name, Boolean.parseBoolean(value));
            } else {
                id.addProperty(name, value);
            }
        });
        JsonObject result = new JsonObject();
        result.addProperty("AccessToken", jwt(access));
        result.addProperty("IdToken", jwt(id));
        result.addProperty("ExpiresIn", TOKEN_SECONDS);
        result.addProperty("TokenType", "Bearer");
        tokens.put(result.get("AccessToken").getAsString(), user);
        if (withRefreshToken) {
            byte[] refresh = new byte[48];
            random.nextBytes(refresh);
            result.addProperty("RefreshToken", Base64.getUrlEncoder().withoutPadding().encodeToString(refresh));
            refreshTokens.put(result.get("RefreshToken").getAsString(), user);
            if (deviceKey == null || !user.devices.containsKey(deviceKey)) {
                JsonObject metadata = new JsonObject();
                metadata.addProperty("DeviceKey", "us-east-1_" + UUID.randomUUID());
                metadata.addProperty("DeviceGroupKey", "-" + Long.toHexString(random.nextLong()));
                result.add("NewDeviceMetadata", metadata);
            }
        }
        JsonObject out = new JsonObject();
        out.add("AuthenticationResult", result);
        out.add("ChallengeParameters", new JsonObject());
        return out;
    }

    private JsonObject claims(User user, String use, long now) {
        JsonObject claims = new JsonObject();
        claims.addProperty("sub", user.attributes.get("sub"));
        claims.addProperty("iss", issuer);
        claims.addProperty("token_use", use);
        claims.addProperty("auth_time", now);
        claims.addProperty("iat", now);
        claims.addProperty("exp", now + TOKEN_SECONDS);
        claims.addProperty("jti", UUID.randomUUID().toString());
        return claims;
    }

    /**
     * The header claims RS256, but the third part is a fixed string rather than a signature made
     * with a pool key, so a client that checks signatures against the real service's published
     * keys would reject these tokens.
     */
    private static String jwt(JsonObject claims) {
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        return encoder.encodeToString("{\"kid\":\"standin\",\"alg\":\"RS256\"}".getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString(claims.toString().getBytes(StandardCharsets.UTF_8))
                + "." + encoder.encodeToString("standin-signature".getBytes(StandardCharsets.UTF_8));
    }

    /** Makes a new code for the user, logs it as sent to the attribute and says where it went. */
    private JsonObject sendCode(User user, String attribute) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(user.name, code);
        // Amazon Cognito delivers the code by SMS or email; this stub only prints it and keeps it
        // for lastCode.
        System.out.println("[cognito stand-in] code for " + user.name + ": " + code);
        String value = String.valueOf(user.attributes.get(attribute));
        JsonObject delivery = new JsonObject();
        delivery.addProperty("AttributeName", attribute);
        delivery.addProperty("DeliveryMedium", attribute.equals("email") ? "EMAIL" : "SMS");
        delivery.addProperty("Destination", attribute.equals("email")
                ? value.replaceAll("(?<=.)[^@](?=[^@]*@)", "*") : value.replaceAll("\\d(?=\\d{4})", "*"));
        return delivery;
    }

    private void addDelivery(JsonObject out, User user, String attribute) {
        out.add("CodeDeliveryDetails", sendCode(user, attribute));
    }

    private void checkCode(User user, String code) throws Fault {
        if (code == null || !code.equals(codes.get(user.name))) {
            throw new Fault("CodeMismatchException", "Invalid verification code provided, please try again.");
        }
        codes.remove(user.name);
    }

    private User user(String username) throws Fault {
        User user = users.get(username);
        if (user == null) {
            throw new Fault("UserNotFoundException", "Username/client id combination not found.");
        }
        return user;
    }

    /**
     * An access token stays valid until GlobalSignOut removes it, because its exp claim is never
     * checked here, while Amazon Cognito rejects an expired access token.
     */
    private User byAccessToken(JsonObject in) throws Fault {
        User user = tokens.get(str(in, "AccessToken"));
        if (user == null) {
            throw new Fault("NotAuthorizedException", "Invalid Access Token");
        }
        return user;
    }

    private static JsonObject device(User user, String key) throws Fault {
        JsonObject device = user.devices.get(key);
        if (device == null) {
            throw new Fault("ResourceNotFoundException", "Device does not exist.");
        }
        return device;
    }

    private static void putAttributes(User user, JsonArray attributes) {
        if (attributes != null) {
            for (JsonElement a : attributes) {
                user.attributes.put(str(a.getAsJsonObject(), "Name"), str(a.getAsJsonObject(), "Value"));
            }
        }
    }

    private static JsonObject attribute(String name, String value) {
        JsonObject a = new JsonObject();
        a.addProperty("Name", name);
        a.addProperty("Value", value);
        return a;
    }

    private static String str(JsonObject o, String name) {
        return o == null || !o.has(name) || o.get(name).isJsonNull() ? null : o.get(name).getAsString();
    }
}
