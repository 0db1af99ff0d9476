/*
 * Part of the cloud server stand-in (see CloudServer): the account side, in memory. Accounts with
 * their nickname and bound gateways (hosts), verification codes (a new random one per request; the
 * last one per account is what a test reads through code(account), as a user reads their SMS),
 * login, registration, password reset, feedback, the doorbell server's sign-up, help entries, push
 * tokens and uploaded images.
 */
package cloud;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * register(CloudServer) makes one AccountRoutes per server and keeps it in a weak map that
 * of(server) reads. Each path maps to a lambda that locks that instance before it touches the
 * maps, so request threads and the synchronized methods tests call share one state. Replies are
 * JSON text: {"status":"success"} or a failure with a three-digit code whose meaning depends on
 * the route; on login, 002 means no such account and 001 a wrong password. Register and ValiPass
 * each remove the code that SendCode or BackPass stored. SetPass works once per passed ValiPass,
 * because it takes the account out of verified.
 */
public class AccountRoutes {
    private static final String OK = "{\"status\":\"success\"}";
    private static final Map<CloudServer, AccountRoutes> servers = Collections.synchronizedMap(new WeakHashMap<CloudServer, AccountRoutes>());

    public static class Host {
        public long id;
        public String name;
        public String pwd;
    }

    public static class Account {
        public String id;
        public String uid;
        public String password;
        public String nick_name;
        public final List<Host> hosts = new ArrayList<>();
    }

    public static class Help {
        public String question;
        public int number;
        public List<String> answer;
    }

    private final Gson gson = new Gson();
    private final Random random = new Random();
    private long nextId = 1;
    /** 账号 → 用户 */
    public final Map<String, Account> accounts = new LinkedHashMap<>();
    /** 账号 → 最近一次发出的验证码 */
    private final Map<String, String> codes = new HashMap<>();
    /** 通过了 ValiPass、可以设新密码的账号 */
    private final Set<String> verified = new HashSet<>();
    /** 账号 → 意见反馈（电话: 内容） */
    public final Map<String, List<String>> feedback = new HashMap<>();
    /** 门铃服务器的注册：mobile → password */
    public final Map<String, String> signups = new HashMap<>();
    public final List<Help> helps = new ArrayList<>();
    /** 账号 → 推送 token */
    public final Map<String, String> tokens = new HashMap<>();
    /** uid → 上传的图片（文件名 → 内容） */
    public final Map<String, Map<String, byte[]>> images = new HashMap<>();

    public static AccountRoutes of(CloudServer server) {
        return servers.get(server);
    }

    /** 最近一次发给该账号的验证码 */
    public synchronized String code(String account) {
        return codes.get(account);
    }

    public synchronized Account account(String account) {
        return accounts.get(account);
    }

    public synchronized void addHelp(String question, int number, String... answer) {
        Help help = new Help();
        help.question = question;
        help.number = number;
        help.answer = Arrays.asList(answer);
        helps.add(help);
    }

    private AccountRoutes() {
        addHelp("如何添加网关？", 1, "在首页点击右上角的加号，选择添加网关。", "扫描网关背面的二维码，或输入网关账号和密码。");
        addHelp("网关连接失败怎么办？", 2, "确认网关已通电并连上网络。", "在个人中心切换网关后重新连接。");
    }

    private static String failure(String code) {
        return "{\"status\":\"failure\",\"code\":\"" + code + "\"}";
    }

    private String newCode(String account) {
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(account, code);
        return code;
    }

    private Host findHost(Account user, String name) {
        for (Host host : user.hosts) {
            if (host.name.equals(name)) {
                return host;
            }
        }
        return null;
    }

    private Object login(CloudServer.Call call) {
        Account user = accounts.get(call.get("account"));
        if (user == null) {
            return failure("002");
        }
        if (!user.password.equals(call.get("password"))) {
            return failure("001");
        }
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("id", user.id);
        info.put("nick_name", user.nick_name);
        info.put("uid", user.uid);
        info.put("hosts_count", user.hosts.size());
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "success");
        reply.put("user", info);
        reply.put("user_hosts", user.hosts);
        return gson.toJson(reply);
    }

    private Object register(CloudServer.Call call) {
        String account = call.get("account");
        if (accounts.containsKey(account)) {
            return failure("002");
        }
        String code = codes.get(account);
        if (code == null || !code.equals(call.get("code"))) {
            return failure("001");
        }
        codes.remove(account);
        Account user = new Account();
        user.id = String.valueOf(nextId++);
        // Gives an eight-digit uid from 10000000 to 99999999. Host ids at InsertHost draw on the
        // same nextId counter as account ids.
        user.uid = String.format("%08d", 10000000 + random.nextInt(90000000));
        user.password = call.get("password");
        user.nick_name = account;
        accounts.put(account, user);
        return "{\"status\":\"success\",\"uid\":\"" + user.uid + "\"}";
    }

    /** 找回密码的验证码：未注册的账号 003 */
    private Object backPass(CloudServer.Call call) {
        String account = call.get("account");
        if (account == null || account.isEmpty()) {
            return failure("001");
        }
        if (!accounts.containsKey(account)) {
            return failure("003");
        }
        newCode(account);
        return OK;
    }

    /** 核对找回密码的验证码：账号不存在 001，验证码不对 002 */
    private Object valiPass(CloudServer.Call call) {
        String account = call.get("account");
        if (!accounts.containsKey(account)) {
            return failure("001");
        }
        String code = codes.get(account);
        if (code == null || !code.equals(call.get("code"))) {
            return failure("002");
        }
        codes.remove(account);
        verified.add(account);
        return OK;
    }

    /** 设新密码：须先通过 ValiPass */
    private Object setPass(CloudServer.Call call) {
        String account = call.get("account");
        Account user = accounts.get(account);
        if (user == null || !verified.remove(account)) {
            return failure("001");
        }
        user.password = call.get("password");
        return OK;
    }

    static void register(CloudServer s) {
        final AccountRoutes r = new AccountRoutes();
        servers.put(s, r);
        s.route("//account/Login", call -> {
            synchronized (r) {
                return r.login(call);
            }
        });
        s.route("/account/SendCode", call -> {
            synchronized (r) {
                String account = call.get("account");
                if (account == null || account.isEmpty()) {
                    return failure("001");
                }
                r.newCode(account);
                return OK;
            }
        });
        s.route("/account/Register", call -> {
            synchronized (r) {
                return r.register(call);
            }
        });
        s.route("//app/signup", call -> {
            synchronized (r) {
                r.signups.put(call.get("mobile"), call.get("password"));
                return OK;
            }
        });
        s.route("/account/BackPass", call -> {
            synchronized (r) {
                return r.backPass(call);
            }
        });
        s.route("/account/ValiPass", call -> {
            synchronized (r) {
                return r.valiPass(call);
            }
        });
        s.route("/account/SetPass", call -> {
            synchronized (r) {
                return r.setPass(call);
            }
        });
        s.route("/Account/UpdateName", call -> {
            synchronized (r) {
                Account user = r.accounts.get(call.get("account"));
                if (user == null) {
                    return failure("002");
                }
                user.nick_name = call.get("nickname");
                return OK;
            }
        });
        s.route("/Account/InsertFeedBack", call -> {
            synchronized (r) {
                if (!r.accounts.containsKey(call.get("account"))) {
                    return failure("002");
                }
                List<String> list = r.feedback.get(call.get("account"));
                if (list == null) {
                    r.feedback.put(call.get("account"), list = new ArrayList<>());
                }
                list.add(call.get("phone") + ": " + call.get("content"));
                return OK;
            }
        });
        s.route("/FbDevices/GetHosts", call -> {
            synchronized (r) {
                Account user = r.accounts.get(call.get("account"));
                if (user == null) {
                    return failure("002");
                }
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("status", "success");
                reply.put("hosts", user.hosts);
                return r.gson.toJson(reply);
            }
        });
        s.route("/FbDevices/InsertHost", call -> {
            synchronized (r) {
                Account user = r.accounts.get(call.get("account"));
                if (user == null) {
                    return failure("002");
                }
                Host host = r.findHost(user, call.get("name"));
                if (host == null) {
                    host = new Host();
                    host.id = r.nextId++;
                    host.name = call.get("name");
                    user.hosts.add(host);
                }
                host.pwd = call.get("pwd");
                return OK;
            }
        });
        s.route("/FbDevices/DeleteHost", call -> {
            synchronized (r) {
                Account user = r.accounts.get(call.get("account"));
                Host host = user == null ? null : r.findHost(user, call.get("name"));
                if (host == null) {
                    return failure("001");
                }
                user.hosts.remove(host);
                return OK;
            }
        });
        s.route("/Help/GetHelps", call -> {
            synchronized (r) {
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("status", "success");
                reply.put("helps", r.helps);
                return r.gson.toJson(reply);
            }
        });
        s.route("/Account/UploadToken", call -> {
            synchronized (r) {
                r.tokens.put(call.get("account"), call.get("token"));
                return OK;
            }
        });
        s.route("/Account/UploadImage", call -> {
            synchronized (r) {
                if (call.body.length == 0) {
                    return failure("001");
                }
                Map<String, byte[]> files = r.images.get(call.get("uid"));
                if (files == null) {
                    r.images.put(call.get("uid"), files = new LinkedHashMap<>());
                }
                files.put(call.get("name"), call.body);
                return OK;
            }
        });
    }
}
