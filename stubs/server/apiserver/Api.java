// Stand-in for the app's API server, written for this project's tests and start: it keeps in memory what it is sent.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import apiserver.Req.Fail;
import apiserver.Store.Item;
import apiserver.Store.Message;
import apiserver.Store.Reply;
import apiserver.Store.Topic;
import apiserver.Store.User;
import apiserver.Store.Work;

final class Api {

    static final int OK = 20000, FORBIDDEN = 40003, NOT_FOUND = 40004, NEED_LOGIN = 50001,
            BAD_MOBILE = 55000, BAD_CODE = 55001, NO_UPDATE = 60004;
    private static final int PAGE_SIZE = 10, HOT_USERS = 3;

    private interface Handler {
        Map<String, Object> handle(Req r);
    }

    private final Store s;
    private final Map<String, Handler> routes = new HashMap<>();
    volatile int latestVersion;
    private Set<Long> hotUsers;

    Api(Store store) {
        s = store;
        routes.put("/user/sendpostcode", this::sendPostcode);
        routes.put("/file/upload", this::fileUpload);
        routes.put("/user/reglogin", this::regLogin);
        routes.put("/user/thirdlogin", this::thirdLogin);
        routes.put("/user/updatedata", this::updateData);
        routes.put("/process/release", this::release);
        routes.put("/hall/getallcontents", this::allContents);
        routes.put("/hall/fllowfinelist", this::followList);
        routes.put("/ucenter/mycenter", this::myCenter);
        routes.put("/ucenter/othercenter", this::otherCenter);
        routes.put("/hall/getcontentinfo", this::contentInfo);
        routes.put("/hall/praise", this::praise);
        routes.put("/hall/replylist", this::replyList);
        routes.put("/hall/addreply", this::addReply);
        routes.put("/hall/deletenice", this::deleteWork);
        routes.put("/hall/reportcontent", this::report);
        routes.put("/hall/mymsglist", this::myMessages);
        routes.put("/hall/systemmsglist", this::systemMessages);
        routes.put("/topic/topiclist", this::topicList);
        routes.put("/topic/topiccontent", this::topicContent);
        routes.put("/topic/topicmater", this::topicMaterial);
        routes.put("/topic/collect", this::collectTopic);
        routes.put("/topic/search", this::searchTopic);
        routes.put("/sticker/collect", r -> toggleCollect(r, "sid", s.stickers, me(r).stickers));
        routes.put("/background/collect", r -> toggleCollect(r, "bid", s.backgrounds, me(r).backgrounds));
        routes.put("/sticker/getmycollected", this::collectedStickers);
        routes.put("/background/getmycollected", this::collectedBackgrounds);
        routes.put("/background/add", this::addBackground);
        routes.put("/background/uploadbacktotopic", this::backgroundToTopic);
        routes.put("/sticker/uploadsticker", this::uploadSticker);
        routes.put("/process/pendant", this::pendant);
        routes.put("/background/deleteback", r -> deleteItem(r, "bid", s.backgrounds, "背景"));
        routes.put("/process/deletesticker", r -> deleteItem(r, "sid", s.stickers, "贴纸"));
        routes.put("/ucenter/follow", this::follow);
        routes.put("/ucenter/getfollow", this::followings);
        routes.put("/ucenter/getfans", this::fans);
        routes.put("/ucenter/gettalent", this::talent);
        routes.put("/ucenter/myfriends", this::friends);
        routes.put("/ucenter/getmyback", this::userBackgrounds);
        routes.put("/ucenter/getmysticker", this::userStickers);
        routes.put("/ucenter/getmytopic", this::userTopics);
        routes.put("/ucenter/updatenickname", this::updateNickname);
        routes.put("/ucenter/updateheadimg", this::updateHeadimg);
        routes.put("/ucenter/setpush", this::setPush);
        routes.put("/index/checkandroidupdate", this::checkUpdate);
    }

    boolean knows(String path) {
        return routes.containsKey(path);
    }

    Map<String, Object> call(String path, Req r) {
        Handler h = routes.get(path);
        synchronized (s) {
            hotUsers = null;
            try {
                return h.handle(r);
            } catch (Fail f) {
                return envelope(f.code, f.getMessage(), null);
            }
        }
    }

    static Map<String, Object> envelope(int code, String msg, Object data) {
        return map("code", code, "msg", msg, "data", data);
    }

    private static Map<String, Object> ok(String msg, Object data) {
        return envelope(OK, msg, data);
    }

    private static Map<String, Object> ok(Object data) {
        return ok("成功", data);
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static <T> List<T> page(List<T> all, int page) {
        int from = (int) Math.min(all.size(), (page - 1L) * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    private static <T> List<T> newestFirst(Collection<T> items) {
        List<T> list = new ArrayList<>(items);
        Collections.reverse(list);
        return list;
    }

    private User asker(Req r) {
        return s.byToken(r.opt("token"));
    }

    private User me(Req r) {
        User u = asker(r);
        if (u == null) throw new Fail(NEED_LOGIN, "请先登录");
        return u;
    }

    private User target(Req r) {
        long ouid = r.lng("ouid", 0);
        if (ouid == 0) return me(r);
        User u = s.users.get(ouid);
        if (u == null) throw new Fail(NOT_FOUND, "用户不存在");
        return u;
    }

    private Topic topic(long tid) {
        Topic t = s.topics.get(tid);
        if (t == null) throw new Fail(NOT_FOUND, "话题不存在");
        return t;
    }

    private static boolean canSee(Work w, User asker) {
        return !w.priv || (asker != null && asker.id == w.uid);
    }

    private Work work(long cid, User asker) {
        Work w = s.works.get(cid);
        if (w == null || !canSee(w, asker)) throw new Fail(NOT_FOUND, "作品不存在或已删除");
        return w;
    }

    private String saveUpload(Req.FilePart f, String dir, String defaultExt) {
        String ext = null;
        if (f.filename != null && f.filename.matches(".*\\.[A-Za-z0-9]{1,5}")) {
            ext = f.filename.substring(f.filename.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        }
        if (ext == null) ext = Media.extOf(f.type);
        if (ext == null) ext = defaultExt;
        String type = Media.extOf(f.type) != null ? f.type.split(";")[0].trim() : Media.typeOf(ext);
        s.uploads++;
        return s.saveBlob(dir, ext, type, f.bytes);
    }

    // ---- JSON views ----

    private boolean isHot(long uid) {
        if (hotUsers == null) {
            List<User> ranked = ranked();
            hotUsers = new HashSet<>();
            for (User u : ranked.subList(0, Math.min(HOT_USERS, ranked.size()))) {
                if (s.score(u.id) > 0) hotUsers.add(u.id);
            }
        }
        return hotUsers.contains(uid);
    }

    private List<User> ranked() {
        List<User> list = new ArrayList<>();
        for (User u : s.users.values()) if (u != s.system) list.add(u);
        Map<Long, Integer> scores = new HashMap<>();
        for (User u : list) scores.put(u.id, s.score(u.id));
        list.sort((a, b) -> scores.get(a.id).equals(scores.get(b.id))
                ? Long.compare(b.id, a.id) : scores.get(b.id) - scores.get(a.id));
        return list;
    }

    private Map<String, Object> user(User u, User asker) {
        return map("uid", u.id, "id", u.id, "headimg", u.headimg, "nickname", u.nickname,
                "ishot", isHot(u.id) ? 1 : 0, "followed", asker != null && asker.follows.contains(u.id) ? 1 : 0);
    }

    private List<Object> users(List<User> list, User asker) {
        List<Object> out = new ArrayList<>();
        for (User u : list) out.add(user(u, asker));
        return out;
    }

    private Map<String, Object> person(User u, User asker) {
        return map("id", u.id, "uid", u.id, "nickname", u.nickname, "headimg", u.headimg,
                "fanscount", s.fansOf(u.id), "followcount", u.follows.size(),
                "followed", asker != null && asker.follows.contains(u.id) ? 1 : 0);
    }

    private Map<String, Object> sticker(Item it, User asker) {
        return map("id", it.id, "sid", it.id, "bid", 0, "url", it.url, "user", user(s.users.get(it.uid), asker),
                "collected", asker != null && asker.stickers.contains(it.id) ? 1 : 0);
    }

    private Map<String, Object> backgroundAsSticker(Item it, User asker) {
        return map("id", it.id, "sid", 0, "bid", it.id, "url", it.url, "user", user(s.users.get(it.uid), asker),
                "collected", asker != null && asker.backgrounds.contains(it.id) ? 1 : 0);
    }

    private List<Object> stickers(List<Item> items, User asker, boolean backgrounds) {
        List<Object> out = new ArrayList<>();
        for (Item it : items) out.add(backgrounds ? backgroundAsSticker(it, asker) : sticker(it, asker));
        return out;
    }

    private Map<String, Object> topic(Topic t, User asker) {
        int count = 0;
        for (Work w : s.works.values()) if (w.tid == t.id && !w.priv) count++;
        return map("id", t.id, "name", t.name, "count", String.valueOf(count), "uid", t.uid, "hot", t.hot,
                "collected", asker != null && asker.topics.contains(t.id));
    }

    private List<Object> topics(List<Topic> list, User asker) {
        List<Object> out = new ArrayList<>();
        for (Topic t : list) out.add(topic(t, asker));
        return out;
    }

    private List<Object> timelines(List<Work> works, User asker) {
        List<Object> out = new ArrayList<>();
        for (Work w : works) {
            Topic t = s.topics.get(w.tid);
            out.add(map("id", w.id, "uid", w.uid, "imgurl", w.imgurl, "user", user(s.users.get(w.uid), asker),
                    "praise", asker != null && w.likes.contains(asker.id),
                    "praiseNum", String.valueOf(w.likes.size()), "replynum", String.valueOf(s.replyCount(w.id)),
                    "topic", t == null ? null : topic(t, asker), "content", w.content));
        }
        return out;
    }

    private List<Object> banners() {
        List<Object> out = new ArrayList<>();
        for (Topic t : s.topics.values()) {
            if (t.uid != s.system.id) continue;
            for (Item b : s.backgrounds.values()) {
                if (b.tid == t.id && b.uid == s.system.id) {
                    out.add(map("focus", b.url, "content", s.base + "topic/" + t.id));
                    break;
                }
            }
        }
        return out;
    }

    private List<Object> navigations(User asker) {
        List<Object> out = new ArrayList<>();
        if (asker == null) return out;
        for (Long tid : newestFirst(asker.topics)) {
            Topic t = s.topics.get(tid);
            if (t != null) out.add(map("id", t.id, "type", 1, "name", t.name));
        }
        return out;
    }

    private Map<String, Object> news(Message m) {
        return map("user", user(s.users.get(m.from), null), "imgurl", m.imgurl, "msg", m.msg,
                "datetime", String.valueOf(m.time / 1000), "type", m.type);
    }

    private Map<String, Object> signIn(User u) {
        return map("token", s.issueToken(u), "uid", u.id, "nickname", u.nickname, "headimg", u.headimg,
                "pushon", u.pushOn);
    }

    // ---- account ----

    private Map<String, Object> sendPostcode(Req r) {
        String mobile = r.opt("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) throw new Fail(BAD_MOBILE, "请输入正确的11位手机号码");
        // Unlike a real server, which would text the code to that phone, this one only keeps the
        // four-digit code under the number in s.codes, replacing any code sent earlier, so a test
        // or a run has to read it from there.
        s.codes.put(mobile, String.format(Locale.ROOT, "%04d", s.random.nextInt(10000)));
        return ok("验证码已发送", map());
    }

    private Map<String, Object> regLogin(Req r) {
        String mobile = r.str("mobile");
        String code = r.opt("postcode");
        if (code == null || !code.equals(s.codes.get(mobile))) throw new Fail(BAD_CODE, "验证码错误或已失效");
        s.codes.remove(mobile);
        User u = s.byMobile(mobile);
        if (u == null) {
            u = s.newUser();
            u.mobile = mobile;
        }
        if (r.opt("pushtoken") != null) u.pushToken = r.opt("pushtoken");
        return ok("登录成功", signIn(u));
    }

    private Map<String, Object> thirdLogin(Req r) {
        String key = r.integer("type") + ":" + r.str("usid");
        User u = s.byThirdKey(key);
        if (u == null) {
            u = s.newUser();
            u.thirdKey = key;
        }
        u.thirdToken = r.opt("token");
        if (r.opt("pushtoken") != null) u.pushToken = r.opt("pushtoken");
        return ok("登录成功", signIn(u));
    }

    private Map<String, Object> updateData(Req r) {
        User me = me(r);
        String nickname = r.str("nickname");
        Req.FilePart img = r.files.get("headimg");
        if (img != null && img.bytes.length > 0) me.headimg = saveUpload(img, "img", "png");
        me.nickname = nickname;
        return ok("资料已保存", map("uid", me.id, "nickname", me.nickname, "headimg", me.headimg));
    }

    // ---- works ----

    private Map<String, Object> release(Req r) {
        User me = me(r);
        Req.FilePart img = r.file("img");
        long tid = r.lng("tid", 0);
        String tname = r.opt("tname");
        Topic t = tid > 0 ? s.topics.get(tid) : null;
        if (t == null && tname != null) {
            t = s.topicByName(tname);
            if (t == null) t = s.addTopic(tname, me.id);
        }
        if (t == null && tid > 0) throw new Fail(NOT_FOUND, "话题不存在");
        Work w = new Work();
        w.bid = r.lng("bid", 0);
        String widget = r.opt("widget");
        if (widget != null) {
            try {
                for (JsonElement e : JsonParser.parseString(widget).getAsJsonArray()) {
                    JsonObject o = e.getAsJsonObject();
                    int type = o.has("type") ? o.get("type").getAsInt() : 0;
                    if (type == 3 && w.bid == 0 && o.has("bid")) w.bid = o.get("bid").getAsLong();
                    else if (type != 3 && o.has("id")) w.stickers.add(o.get("id").getAsLong());
                    else if (type != 3 && o.has("sid")) w.stickers.add(o.get("sid").getAsLong());
                }
            } catch (RuntimeException e) {
                throw new Fail(Req.BAD_REQUEST, "参数 widget 格式错误");
            }
        }
        String priv = r.opt("private");
        w.priv = priv != null && (priv.equalsIgnoreCase("checked") || priv.equals("1") || priv.equalsIgnoreCase("true"));
        w.id = s.next();
        w.uid = me.id;
        w.tid = t == null ? 0 : t.id;
        w.content = t == null ? "" : t.name;
        w.imgurl = saveUpload(img, "img", "png");
        s.works.put(w.id, w);
        return ok("发布成功", map("id", w.id));
    }

    private List<Work> works(User asker, Predicate<Work> filter) {
        List<Work> out = new ArrayList<>();
        for (Work w : newestFirst(s.works.values())) if (canSee(w, asker) && filter.test(w)) out.add(w);
        return out;
    }

    private Map<String, Object> timelineAnswer(Req r, User asker, List<Work> all, boolean withBanners, User person) {
        int page = r.page();
        Map<String, Object> data = map("content", timelines(page(all, page), asker),
                "banner", withBanners && page == 1 ? banners() : new ArrayList<>());
        if (person != null) data.put("user", person(person, asker));
        return ok(data);
    }

    private Map<String, Object> allContents(Req r) {
        User asker = asker(r);
        return timelineAnswer(r, asker, works(asker, w -> true), true, null);
    }

    private Map<String, Object> followList(Req r) {
        User asker = asker(r);
        List<Work> list = asker == null ? new ArrayList<>()
                : works(asker, w -> w.uid == asker.id || asker.follows.contains(w.uid));
        return timelineAnswer(r, asker, list, true, null);
    }

    private Map<String, Object> myCenter(Req r) {
        User me = me(r);
        return timelineAnswer(r, me, works(me, w -> w.uid == me.id), false, me);
    }

    private Map<String, Object> otherCenter(Req r) {
        User asker = asker(r);
        User who = target(r);
        return timelineAnswer(r, asker, works(asker, w -> w.uid == who.id), false, who);
    }

    private Map<String, Object> contentInfo(Req r) {
        User asker = asker(r);
        Work w = work(r.lng("cid"), asker);
        Item back = s.backgrounds.get(w.bid);
        Map<String, Object> background = back == null ? null : backgroundAsSticker(back, asker);
        List<Item> items = new ArrayList<>();
        for (Long sid : new LinkedHashSet<>(w.stickers)) if (s.stickers.containsKey(sid)) items.add(s.stickers.get(sid));
        return ok(map("stickers", stickers(items, asker, false), "background", background));
    }

    private Map<String, Object> praise(Req r) {
        User me = me(r);
        Work w = work(r.lng("cid"), me);
        boolean liked = !w.likes.remove(me.id);
        if (liked) {
            w.likes.add(me.id);
            if (w.uid != me.id) s.message(w.uid, me.id, Store.MSG_LIKE, "赞了你的作品", w.imgurl);
        }
        return ok(liked ? "点赞成功" : "已取消点赞",
                map("praise", liked, "praiseNum", String.valueOf(w.likes.size())));
    }

    private Map<String, Object> replyList(Req r) {
        User asker = asker(r);
        Work w = work(r.lng("cid"), asker);
        List<User> likers = new ArrayList<>();
        for (Long uid : newestFirst(w.likes)) likers.add(s.users.get(uid));
        List<Reply> all = new ArrayList<>();
        for (Reply x : newestFirst(s.replies)) if (x.cid == w.id) all.add(x);
        List<Object> out = new ArrayList<>();
        for (Reply x : page(all, r.page())) {
            out.add(map("id", x.id, "uid", x.uid, "type", x.type, "content", x.content,
                    "voice", x.type == 2 ? map("timeleng", x.timeleng) : null,
                    "user", user(s.users.get(x.uid), asker), "datetime", x.time));
        }
        Map<String, Object> praise = map("num", w.likes.size(),
                "praiseType", asker != null && w.likes.contains(asker.id) ? 1 : 0, "user", users(likers, asker));
        return ok(map("praise", praise, "reply", out));
    }

    private Map<String, Object> addReply(Req r) {
        User me = me(r);
        Work w = work(r.lng("cid"), me);
        Reply x = new Reply();
        x.type = r.integer("type");
        if (x.type == 1) {
            x.content = r.str("content");
        } else if (x.type == 2) {
            x.content = saveUpload(r.file("sound"), "voice", "amr");
            x.timeleng = r.integer("timeleng", 0);
        } else {
            throw new Fail(Req.BAD_REQUEST, "参数 type 只能是 1（文字）或 2（语音）");
        }
        x.id = s.next();
        x.cid = w.id;
        x.uid = me.id;
        x.time = System.currentTimeMillis();
        s.replies.add(x);
        if (w.uid != me.id) {
            s.message(w.uid, me.id, Store.MSG_REPLY, x.type == 1 ? "评论了你的作品：" + x.content : "评论了你的作品：[语音]",
                    w.imgurl);
        }
        return ok("评论成功", map("id", x.id));
    }

    private Map<String, Object> deleteWork(Req r) {
        User me = me(r);
        Work w = s.works.get(r.lng("cid"));
        if (w == null) throw new Fail(NOT_FOUND, "作品不存在或已删除");
        if (w.uid != me.id) throw new Fail(FORBIDDEN, "只能删除自己的作品");
        s.works.remove(w.id);
        s.replies.removeIf(x -> x.cid == w.id);
        return ok("删除成功", map());
    }

    private Map<String, Object> report(Req r) {
        User asker = asker(r);
        long id = r.lng("id");
        String type = r.str("type");
        String reason = r.params.containsKey("content") ? r.params.get("content") : "";
        s.reports.add(type + ":" + id + ":" + reason + (asker == null ? "" : ":" + asker.id));
        return ok("举报成功，我们会尽快处理", map());
    }

    // ---- messages ----

    private Map<String, Object> messageAnswer(Req r, boolean system) {
        User me = me(r);
        List<Message> list = new ArrayList<>();
        Message newestSystem = null;
        for (Message m : newestFirst(s.messages)) {
            if (m.to != me.id) continue;
            boolean isSystem = m.type == Store.MSG_SYSTEM;
            if (isSystem && newestSystem == null) newestSystem = m;
            if (isSystem == system) list.add(m);
        }
        List<Object> out = new ArrayList<>();
        for (Message m : page(list, r.page())) out.add(news(m));
        Object sys = newestSystem != null ? news(newestSystem)
                : map("user", user(s.system, null), "imgurl", "", "msg", "", "datetime", null, "type", Store.MSG_SYSTEM);
        return ok(map("list", out, "system", sys));
    }

    private Map<String, Object> myMessages(Req r) {
        return messageAnswer(r, false);
    }

    private Map<String, Object> systemMessages(Req r) {
        return messageAnswer(r, true);
    }

    // ---- topics ----

    private List<Topic> sortedTopics(Predicate<Topic> filter) {
        List<Topic> out = new ArrayList<>();
        for (Topic t : newestFirst(s.topics.values())) if (filter.test(t)) out.add(t);
        out.sort((a, b) -> Boolean.compare(b.hot, a.hot));
        return out;
    }

    private Map<String, Object> topicList(Req r) {
        return ok(map("topic", topics(page(sortedTopics(t -> true), r.page()), asker(r))));
    }

    private Map<String, Object> topicContent(Req r) {
        User asker = asker(r);
        Topic t = topic(r.lng("tid"));
        return ok(map("topic", topic(t, asker),
                "content", timelines(page(works(asker, w -> w.tid == t.id), r.page()), asker)));
    }

    private Map<String, Object> topicMaterial(Req r) {
        String type = r.str("type");
        if (!type.equals("0") && !type.equals("1")) throw new Fail(Req.BAD_REQUEST, "参数 type 只能是 0（贴纸）或 1（背景）");
        Topic t = topic(r.lng("tid"));
        boolean backgrounds = type.equals("1");
        List<Item> items = new ArrayList<>();
        for (Item it : newestFirst((backgrounds ? s.backgrounds : s.stickers).values())) if (it.tid == t.id) items.add(it);
        List<Object> shown = stickers(page(items, r.page()), asker(r), backgrounds);
        return ok(map("background", backgrounds ? shown : new ArrayList<>(), "sticker", backgrounds ? new ArrayList<>() : shown));
    }

    private Map<String, Object> collectTopic(Req r) {
        User me = me(r);
        Topic t = topic(r.lng("tid"));
        boolean collected = !me.topics.remove(t.id);
        if (collected) me.topics.add(t.id);
        List<Object> list = new ArrayList<>();
        list.add(topic(t, me));
        return ok(collected ? "收藏成功" : "取消收藏", map("topic", list));
    }

    private Map<String, Object> searchTopic(Req r) {
        String name = r.params.get("name");
        if (name == null) throw new Fail(Req.BAD_REQUEST, "缺少参数 name");
        String key = name.trim().toLowerCase(Locale.ROOT);
        List<Topic> found = sortedTopics(t -> t.name.toLowerCase(Locale.ROOT).contains(key));
        return ok(topics(page(found, r.page()), asker(r)));
    }

    // ---- stickers and backgrounds ----

    private Map<String, Object> toggleCollect(Req r, String param, Map<Long, Item> pool, Set<Long> mine) {
        long id = r.lng(param);
        if (!pool.containsKey(id)) throw new Fail(NOT_FOUND, param.equals("sid") ? "贴纸不存在" : "背景不存在");
        boolean collected = !mine.remove(id);
        if (collected) mine.add(id);
        return ok(collected ? "收藏成功" : "取消收藏", map("collected", collected ? 1 : 0));
    }

    private List<Item> collectedOrTopic(Req r, Map<Long, Item> pool, boolean backgrounds) {
        int type = r.integer("type", 0);
        List<Item> items = new ArrayList<>();
        if (type == 1) {
            Topic t = topic(r.integer("id", 0));
            for (Item it : newestFirst(pool.values())) if (it.tid == t.id) items.add(it);
            return items;
        }
        User me = me(r);
        for (Long id : newestFirst(backgrounds ? me.backgrounds : me.stickers)) if (pool.containsKey(id)) items.add(pool.get(id));
        if (backgrounds) {
            for (Item it : newestFirst(pool.values())) {
                if (it.uid == s.system.id && it.tid == 0 && !items.contains(it)) items.add(it);
            }
        }
        return items;
    }

    private Map<String, Object> collectedStickers(Req r) {
        List<Item> items = collectedOrTopic(r, s.stickers, false);
        User asker = asker(r);
        return ok(map("sticker", stickers(page(items, r.page()), asker, false), "navigation", navigations(asker)));
    }

    private Map<String, Object> collectedBackgrounds(Req r) {
        List<Item> items = collectedOrTopic(r, s.backgrounds, true);
        List<Object> back = new ArrayList<>();
        for (Item it : page(items, r.page())) back.add(map("bid", it.id, "url", it.url));
        return ok(map("back", back, "navs", navigations(asker(r))));
    }

    private Map<String, Object> addBackground(Req r) {
        User me = me(r);
        Item it = s.addItem(s.backgrounds, me.id, 0, saveUpload(r.file("img"), "img", "png"));
        return ok("背景上传成功", map("bid", it.id, "url", it.url));
    }

    /** The upload test screen's plain file upload. */
    private Map<String, Object> fileUpload(Req r) {
        return ok("上传成功", map("url", saveUpload(r.file("img"), "img", "png")));
    }

    private Map<String, Object> backgroundToTopic(Req r) {
        User me = me(r);
        Topic t = topic(r.lng("tid"));
        Item it = s.addItem(s.backgrounds, me.id, t.id, saveUpload(r.file("img"), "img", "png"));
        return ok("背景上传成功", map("bid", it.id, "url", it.url));
    }

    private Map<String, Object> uploadSticker(Req r) {
        User me = me(r);
        Topic t = topic(r.lng("tid"));
        Item it = s.addItem(s.stickers, me.id, t.id, saveUpload(r.file("img"), "img", "png"));
        return ok("贴纸上传成功", String.valueOf(it.id));
    }

    private Map<String, Object> pendant(Req r) {
        User me = me(r);
        Item it = s.addItem(s.stickers, me.id, 0, saveUpload(r.file("img"), "img", "png"));
        return ok("贴纸上传成功", String.valueOf(it.id));
    }

    private Map<String, Object> deleteItem(Req r, String param, Map<Long, Item> pool, String what) {
        User me = me(r);
        Item it = pool.get(r.lng(param));
        if (it == null) throw new Fail(NOT_FOUND, what + "不存在或已删除");
        if (it.uid != me.id) throw new Fail(FORBIDDEN, "只能删除自己的" + what);
        pool.remove(it.id);
        for (User u : s.users.values()) (pool == s.stickers ? u.stickers : u.backgrounds).remove(it.id);
        return ok("删除成功", map());
    }

    // ---- people ----

    private Map<String, Object> follow(Req r) {
        User me = me(r);
        User who = s.users.get(r.lng("fid"));
        if (who == null) throw new Fail(NOT_FOUND, "用户不存在");
        if (who == me) throw new Fail(Req.BAD_REQUEST, "不能关注自己");
        boolean followed = !me.follows.remove(who.id);
        if (followed) {
            me.follows.add(who.id);
            s.message(who.id, me.id, Store.MSG_FOLLOW, "关注了你", me.headimg);
        }
        return ok(followed ? "关注成功" : "已取消关注", map("followed", followed ? 1 : 0));
    }

    private Map<String, Object> followings(Req r) {
        User who = target(r);
        List<User> list = new ArrayList<>();
        for (Long id : newestFirst(who.follows)) if (s.users.containsKey(id)) list.add(s.users.get(id));
        return ok(map("follow", users(page(list, r.page()), asker(r))));
    }

    private Map<String, Object> fans(Req r) {
        User who = target(r);
        List<User> list = new ArrayList<>();
        for (User u : newestFirst(s.users.values())) if (u.follows.contains(who.id)) list.add(u);
        return ok(map("fans", users(page(list, r.page()), asker(r))));
    }

    private Map<String, Object> talent(Req r) {
        return ok(map("talent", users(page(ranked(), r.page()), asker(r))));
    }

    private Map<String, Object> friends(Req r) {
        User me = me(r);
        String raw = r.str("mobiles");
        Set<String> mobiles = new HashSet<>();
        try {
            if (raw.startsWith("[")) {
                for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) {
                    JsonElement m = e.isJsonObject() ? e.getAsJsonObject().get("mobilephone") : e;
                    if (m != null && !m.isJsonNull()) mobiles.add(normaliseMobile(m.getAsString()));
                }
            } else {
                for (String m : raw.split(",")) mobiles.add(normaliseMobile(m));
            }
        } catch (RuntimeException e) {
            throw new Fail(Req.BAD_REQUEST, "参数 mobiles 格式错误");
        }
        List<User> list = new ArrayList<>();
        for (User u : s.users.values()) if (u != me && u.mobile != null && mobiles.contains(u.mobile)) list.add(u);
        return ok(map("friends", users(list, me)));
    }

    private static String normaliseMobile(String m) {
        String digits = m.replaceAll("\\D", "");
        return digits.length() > 11 && digits.startsWith("86") ? digits.substring(digits.length() - 11) : digits;
    }

    private Map<String, Object> ownedItems(Req r, Map<Long, Item> pool, boolean backgrounds) {
        User who = target(r);
        List<Item> items = new ArrayList<>();
        for (Item it : newestFirst(pool.values())) if (it.uid == who.id) items.add(it);
        return ok(map(backgrounds ? "back" : "sticker", stickers(page(items, r.page()), asker(r), backgrounds)));
    }

    private Map<String, Object> userBackgrounds(Req r) {
        return ownedItems(r, s.backgrounds, true);
    }

    private Map<String, Object> userStickers(Req r) {
        return ownedItems(r, s.stickers, false);
    }

    private Map<String, Object> userTopics(Req r) {
        User who = target(r);
        List<Topic> list = new ArrayList<>();
        for (Topic t : newestFirst(s.topics.values())) if (t.uid == who.id || who.topics.contains(t.id)) list.add(t);
        return ok(map("topic", topics(page(list, r.page()), asker(r))));
    }

    private Map<String, Object> updateNickname(Req r) {
        User me = me(r);
        me.nickname = r.str("nickname");
        return ok("昵称修改成功", map("nickname", me.nickname));
    }

    private Map<String, Object> updateHeadimg(Req r) {
        User me = me(r);
        me.headimg = saveUpload(r.file("headimg"), "img", "png");
        return ok("头像修改成功", map("headimg", me.headimg));
    }

    private Map<String, Object> setPush(Req r) {
        User me = me(r);
        String status = r.str("status").toLowerCase(Locale.ROOT);
        me.pushOn = status.equals("1") || status.equals("true") || status.equals("on") || status.equals("yes");
        return ok("设置成功", map("pushon", me.pushOn));
    }

    private Map<String, Object> checkUpdate(Req r) {
        int version = r.integer("versioncode");
        int latest = latestVersion;
        if (version >= latest) throw new Fail(NO_UPDATE, "已经是最新版本");
        return ok("发现新版本", map("url", s.base + "apk/app-" + latest + ".apk"));
    }
}
