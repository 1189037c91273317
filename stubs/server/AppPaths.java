/* Part of the backend stand-in (see BackendServer): the app's API paths. */
package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import static server.BackendServer.fail;
import static server.BackendServer.obj;
import static server.BackendServer.ok;

final class AppPaths {
    static final String SIGN_KEY = "YOUR_SIGN_KEY";
    static final java.security.SecureRandom RANDOM = new java.security.SecureRandom();

    private AppPaths() {
    }

    static void register(final BackendServer s) {
        registerMember(s);
        put(s, "memberShowVersion", c -> ok(obj("versionType", s.seed.getString("versionType"))));
        put(s, "configSetting", c -> ok(obj("voMap", s.seed.getJSONObject("config"))));
        put(s, "index", c -> {
            JSONObject home = s.seed.getJSONObject("home");
            JSONArray products = s.seed.getJSONArray("products");
            return ok(obj("mainProduct", product(s, home.getString("mainProduct")), "adProduct", product(s, home.getString("adProduct")),
                    "mitemProducts", page(products, 1, 5), "litemProducts", "0".equals(s.seed.getString("versionType"))
                            ? byIds(s, home.getJSONArray("hot")) : page(s.seed.getJSONArray("articles"), 1, 5), "tags", s.seed.getJSONArray("homeTags")));
        });
        put(s, "batchMore", c -> {
            // Past the last batch there is no list: the app starts over at page 1.
            List<Object> batch = page(s.seed.getJSONArray("products"), intParam(c, "page", 1), intParam(c, "pageSize", 5));
            return ok(batch.isEmpty() ? obj() : obj("mitemProducts", batch));
        });
        put(s, "queryLayout", c -> ok(obj("tabs", s.seed.getJSONObject("layouts").getString(c.params.get("type")))));
        put(s, "litem_index", c -> ok(obj("menus", s.seed.getJSONArray("loanMenus"), "tags", s.seed.getJSONArray("loanTags"),
                "litemProducts", s.seed.getJSONArray("products"))));
        put(s, "productQuery", c -> {
            if (c.params.containsKey("typeCode")) {
                List<Object> found = new ArrayList<>();
                for (Object o : s.seed.getJSONArray("products")) {
                    JSONObject p = (JSONObject) o;
                    if (matches(p, "tagIds", c.params.get("tagId")) && matches(p, "configIds", c.params.get("configId"))
                            && matches(p, "providerId", c.params.get("providerId"))) {
                        found.add(p);
                    }
                }
                return paged(found, c);
            }
            return paged(s.seed.getJSONArray("articles"), c);
        });
        putMember(s, "getMemberBills", (c, member) -> {
            return ok(obj("memberBills", member.getJSONArray("bills")));
        });
        putMember(s, "memberInfo", (c, member) -> {
            return ok(member.getJSONObject("info"));
        });
    }

    static void registerMember(final BackendServer s) {
        put(s, "sendMobileAuthCode", c -> {
            String phone = String.valueOf(c.params.get("phoneNo"));
            if (!phone.matches("1\\d{10}")) return fail("F0003", "手机号格式不正确");
            Long last = s.smsSentAt.get(phone);
            long now = System.currentTimeMillis();
            if (last != null && now - last < 60000) return fail("F0004", "验证码已发送，请60秒后再试");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            s.smsCodes.put(phone, code);
            s.smsSentAt.put(phone, now);
            BackendServer.log("SMS code for " + phone + " (" + c.params.get("bizType") + "): " + code);
            return ok(null);
        });
        put(s, "memberRegister", c -> {
            String phone = String.valueOf(c.params.get("phoneNo"));
            String code = s.smsCodes.get(phone);
            if (code == null || !code.equals(c.params.get("verifyCode"))) return fail("F0005", "验证码错误");
            s.smsCodes.remove(phone);
            JSONObject member = s.members.get(phone);
            if (member == null) {
                member = obj("memberId", "M" + (10000 + s.members.size() + 1), "phone", phone, "bills", new JSONArray(), "files", new JSONObject(),
                        "info", obj("trueName", "", "idNo", "", "idcardInfo", false, "operatorVerify", false, "contactInfo", false,
                                "otherInfo", false, "addressBook", false, "contactInfoContent", ""), "logs", new JSONArray());
                s.members.put(phone, member);
            }
            String token = java.util.UUID.randomUUID().toString().replace("-", "");
            s.tokens.put(token, phone);
            return ok(obj("memberId", member.getString("memberId"), "token", token, "phoneNo", phone, "versionType", "0"));
        });
        putMember(s, "memberInfoModify", (c, member) -> {
            String name = String.valueOf(c.params.get("trueName"));
            String idNo = String.valueOf(c.params.get("idNo"));
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,9}")) return fail("F0006", "姓名格式不正确");
            if (!idNo.matches("\\d{17}[\\dXx]")) return fail("F0007", "身份证号格式不正确");
            member.getJSONObject("info").put("trueName", name);
            member.getJSONObject("info").put("idNo", idNo.toUpperCase());
            return ok(null);
        });
        putMember(s, "upload", (c, member) -> {
            byte[] content = c.files.get("file");
            if (content == null && c.params.get("base64Content") != null) {
                content = java.util.Base64.getMimeDecoder().decode(c.params.get("base64Content"));
            }
            if (content == null || content.length == 0) return fail("F0008", "请选择图片");
            JSONObject files = member.getJSONObject("files");
            String path = "/" + member.getString("memberId") + "/ocr/" + (files.size() + 1) + ".png";
            files.put(path, content.length);
            return ok(obj("filePath", path));
        });
        putMember(s, "faceReq", (c, member) -> {
            if (!member.getJSONObject("files").containsKey(c.params.get("filePath"))) return fail("F0009", "未找到上传的证件照片");
            JSONObject info = member.getJSONObject("info");
            String idNo = info.getString("idNo");
            if (idNo == null || idNo.length() != 18) return fail("F0010", "证件照片无法识别");
            if ("1".equals(c.params.get("side"))) {
                return ok(obj("issuedBy", s.seed.getJSONObject("idCard").getString("issuedBy"),
                        "validDateStart", "20180101", "validDateEnd", "20380101"));
            }
            String birth = idNo.substring(6, 14);
            return ok(obj("userName", info.getString("trueName"), "idcardNumber", idNo,
                    "gender", (idNo.charAt(16) - '0') % 2 == 1 ? "男" : "女", "birthDay", birth,
                    "nationality", "汉", "address", s.seed.getJSONObject("idCard").getString("address")));
        });
        putMember(s, "faceBizToken", (c, member) -> {
            JSONObject info = member.getJSONObject("info");
            if (!String.valueOf(c.params.get("idcardNumber")).equals(info.getString("idNo"))
                    || !String.valueOf(c.params.get("idcardName")).equals(info.getString("trueName"))) {
                return fail("F0011", "姓名与身份证号不一致");
            }
            String token = java.util.UUID.randomUUID().toString();
            return ok(obj("bizToken", token, "sign", sha1(token + member.getString("memberId")),
                    "userName", info.getString("trueName"), "idcardNumber", info.getString("idNo")));
        });
        putMember(s, "saveUserInfo", (c, member) -> {
            JSONObject info = member.getJSONObject("info");
            if (c.params.containsKey("idcardInfo")) {
                JSONObject card = JSON.parseObject(c.params.get("idcardInfo"));
                if (card == null || card.size() < 12) return fail("F0012", "身份证信息不完整");
                info.put("idcardInfo", true);
            } else if (c.params.containsKey("contactInfo")) {
                JSONObject contact = JSON.parseObject(c.params.get("contactInfo"));
                if (contact == null || contact.getString("mobile") == null || contact.getString("mobile_spare") == null) {
                    return fail("F0013", "请填写两位联系人");
                }
                info.put("contactInfo", true);
                info.put("contactInfoContent", contact.toJSONString());
            } else if (c.params.containsKey("otherInfo")) {
                JSONObject other = JSON.parseObject(c.params.get("otherInfo"));
                if (other == null || other.isEmpty()) return fail("F0014", "请填写其它信息");
                info.put("otherInfo", true);
                member.put("otherInfo", other);
            } else {
                return fail("F0015", "没有要保存的资料");
            }
            return ok(null);
        });
        putMember(s, "operatorVerify", (c, member) -> {
            if (!member.getString("phone").equals(c.params.get("phoneNo"))) return fail("F0016", "手机号与登录账号不一致");
            if (String.valueOf(c.params.get("serviceCode")).length() < 6) return fail("F0017", "服务密码错误");
            member.put("operatorPending", true);
            return ok(null);
        });
        putMember(s, "operatorVerifyAdvance", (c, member) -> {
            if (!member.getBooleanValue("operatorPending")) return fail("F0018", "请先提交服务密码");
            member.getJSONObject("info").put("operatorVerify", true);
            return ok(null);
        });
        put(s, "createAnswer", c -> {
            String question = String.valueOf(c.params.get("question")).trim();
            if (question.length() < 10) return fail("F0060", "请至少输入10个字");
            JSONObject member = member(s, c);
            s.answers.add(obj("memberId", member == null ? "" : member.getString("memberId"), "question", question,
                    "operator", c.params.get("operator")));
            return ok(null);
        });
        put(s, "queryAppVersions", c -> {
            JSONArray versions = new JSONArray();
            if (s.seed.getJSONObject("appVersion").getString("type").equals(c.params.get("appType"))) versions.add(s.seed.getJSONObject("appVersion"));
            return ok(obj("voList", versions));
        });
        put(s, "userInfoConfig", c -> ok(s.seed.getJSONObject("otherInfoConfig")));
    }

    static String sha1(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    interface MemberHandler {
        BackendServer.Reply handle(BackendServer.Call call, JSONObject member) throws Exception;
    }

    /** A path for a signed-in member: a token the server does not know answers F0002. */
    static void putMember(final BackendServer s, String path, final MemberHandler handler) {
        put(s, path, c -> {
            JSONObject member = member(s, c);
            return member == null ? expired() : handler.handle(c, member);
        });
    }

    static void put(BackendServer s, String path, BackendServer.Handler handler) {
        s.appHandlers.put(path, c -> {
            String sign = c.params.get("sign");
            if (sign != null && !sign.equals(sign(c.params))) {
                return fail("F0001", "签名错误");
            }
            return handler.handle(c);
        });
    }

    /** MD5 of the sorted non-empty parameters (less sign and file) joined as k=v&…, then &key=. */
    static String sign(Map<String, String> params) throws Exception {
        TreeMap<String, String> sorted = new TreeMap<>();
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!e.getKey().startsWith("header:") && !e.getKey().equals("sign") && !e.getKey().equals("file") && !e.getValue().isEmpty()) {
                sorted.put(e.getKey(), e.getValue());
            }
        }
        StringBuilder source = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            if (source.length() > 0) source.append('&');
            source.append(e.getKey()).append('=').append(e.getValue());
        }
        source.append("&key=").append(SIGN_KEY);
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(source.toString().getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    static BackendServer.Reply expired() {
        return fail("F0002", "登录已过期，请重新登录");
    }

    static JSONObject member(BackendServer s, BackendServer.Call c) {
        String phone = s.tokens.get(String.valueOf(c.params.get("token")));
        return phone == null ? null : s.members.get(phone);
    }

    static int intParam(BackendServer.Call c, String key, int def) {
        try {
            return Integer.parseInt(c.params.get(key));
        } catch (Exception e) {
            return def;
        }
    }

    static boolean matches(JSONObject product, String field, String wanted) {
        if (wanted == null || wanted.isEmpty()) return true;
        Object value = product.get(field);
        if (value instanceof JSONArray) return ((JSONArray) value).contains(wanted);
        return wanted.equals(String.valueOf(value));
    }

    static JSONObject product(BackendServer s, String id) {
        for (Object o : s.seed.getJSONArray("products")) {
            if (id != null && id.equals(((JSONObject) o).getString("productId"))) return (JSONObject) o;
        }
        return null;
    }

    static List<Object> byIds(BackendServer s, JSONArray ids) {
        List<Object> out = new ArrayList<>();
        for (Object id : ids) out.add(product(s, String.valueOf(id)));
        return out;
    }

    static List<Object> page(List<Object> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return new ArrayList<>(all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    static BackendServer.Reply paged(List<Object> all, BackendServer.Call c) {
        int page = intParam(c, "page", 1);
        int size = intParam(c, "pageSize", 10);
        return ok(obj("hasNextPage", page * size < all.size(), "content", page(all, page, size)));
    }

    /** /files/<name>.png: a small solid picture whose colour comes from the name; /files/*.apk the update. */
    static byte[] file(BackendServer s, String path) throws Exception {
        if (path.endsWith(".apk")) {
            // The update package of the version on offer (a stand-in: it holds only its name).
            return ("walletx " + s.seed.getJSONObject("appVersion").getString("version")).getBytes(StandardCharsets.UTF_8);
        }
        if (!path.endsWith(".png")) return null;
        int rgb = path.hashCode() & 0xFFFFFF;
        return png(64, 64, rgb);
    }

    static byte[] png(int w, int h, int rgb) throws Exception {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write((rgb >> 16) & 0xff);
                raw.write((rgb >> 8) & 0xff);
                raw.write(rgb & 0xff);
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", new byte[]{0, 0, 0, (byte) w, 0, 0, 0, (byte) h, 8, 2, 0, 0, 0});
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws Exception {
        out.write(new byte[]{(byte) (data.length >>> 24), (byte) (data.length >>> 16), (byte) (data.length >>> 8), (byte) data.length});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long v = crc.getValue();
        out.write(new byte[]{(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v});
    }
}
