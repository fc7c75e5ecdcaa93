// Stand-in for the app's API server, written for this project's tests and start: it keeps in memory what it is sent.
package apiserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    static final class User {
        long id;
        String mobile, thirdKey, thirdToken, pushToken;
        String nickname = "", headimg = "";
        boolean pushOn = true;
        final Set<Long> follows = new LinkedHashSet<>();
        final Set<Long> topics = new LinkedHashSet<>();
        final Set<Long> stickers = new LinkedHashSet<>();
        final Set<Long> backgrounds = new LinkedHashSet<>();
    }

    static final class Topic {
        long id, uid;
        String name;
        boolean hot;
    }

    /** A sticker or a background: tid 0 when it belongs to no topic. */
    static final class Item {
        long id, uid, tid;
        String url;
    }

    static final class Work {
        long id, uid, tid, bid;
        String imgurl, content;
        boolean priv;
        final List<Long> stickers = new ArrayList<>();
        final Set<Long> likes = new LinkedHashSet<>();
    }

    static final class Reply {
        long id, cid, uid, time;
        int type, timeleng;
        String content;
    }

    static final class Message {
        long id, to, from, time;
        int type;
        String msg, imgurl;
    }

    static final class Blob {
        final String type;
        final byte[] bytes;

        Blob(String type, byte[] bytes) {
            this.type = type;
            this.bytes = bytes;
        }
    }

    static final int MSG_SYSTEM = 0, MSG_LIKE = 1, MSG_REPLY = 2, MSG_FOLLOW = 3;

    final String base;
    final SecureRandom random = new SecureRandom();
    final Map<Long, User> users = new LinkedHashMap<>();
    final Map<String, Long> tokens = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<Long, Topic> topics = new LinkedHashMap<>();
    final Map<Long, Item> stickers = new LinkedHashMap<>();
    final Map<Long, Item> backgrounds = new LinkedHashMap<>();
    final Map<Long, Work> works = new LinkedHashMap<>();
    final List<Reply> replies = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<String> reports = new ArrayList<>();
    final Map<String, Blob> blobs = new HashMap<>();
    final User system;
    int uploads;
    private long seq;

    Store(String base) {
        this.base = base;
        system = new User();
        system.id = next();
        system.nickname = "小可";
        system.headimg = saveBlob("img", "png", "image/png", Media.png(96, 96, 0xFF7A45));
        users.put(system.id, system);
        seed();
    }

    long next() {
        return ++seq;
    }

    private void seed() {
        String[] names = {"萌宠日常", "旅行的意义", "今天吃什么", "随手涂鸦"};
        int[] colours = {0xF5A623, 0x4A90E2, 0x7ED321, 0xBD10E0};
        for (int i = 0; i < names.length; i++) {
            Topic t = addTopic(names[i], system.id);
            t.hot = i < 2;
            addItem(backgrounds, system.id, t.id, seedImage(640, 640, colours[i]));
            addItem(stickers, system.id, t.id, seedImage(128, 128, colours[i] ^ 0x404040));
            addItem(stickers, system.id, t.id, seedImage(128, 128, colours[i] ^ 0x202020));
        }
        int[] plain = {0xFFFFFF, 0x222222, 0xFFD1DC};
        for (int c : plain) addItem(backgrounds, system.id, 0, seedImage(640, 640, c));
        addItem(stickers, system.id, 0, seedImage(128, 128, 0xE94E77));
        addItem(stickers, system.id, 0, seedImage(128, 128, 0x50E3C2));
    }

    private String seedImage(int w, int h, int rgb) {
        return saveBlob("img", "png", "image/png", Media.png(w, h, rgb));
    }

    String saveBlob(String dir, String ext, String type, byte[] bytes) {
        String path = dir + "/" + next() + "." + ext;
        blobs.put(path, new Blob(type, bytes));
        return base + path;
    }

    Topic addTopic(String name, long uid) {
        Topic t = new Topic();
        t.id = next();
        t.name = name;
        t.uid = uid;
        topics.put(t.id, t);
        return t;
    }

    Item addItem(Map<Long, Item> into, long uid, long tid, String url) {
        Item it = new Item();
        it.id = next();
        it.uid = uid;
        it.tid = tid;
        it.url = url;
        into.put(it.id, it);
        return it;
    }

    User newUser() {
        User u = new User();
        u.id = next();
        users.put(u.id, u);
        return u;
    }

    String issueToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    User byToken(String token) {
        Long id = token == null ? null : tokens.get(token);
        return id == null ? null : users.get(id);
    }

    User byMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    User byThirdKey(String key) {
        for (User u : users.values()) if (key.equals(u.thirdKey)) return u;
        return null;
    }

    Topic topicByName(String name) {
        for (Topic t : topics.values()) if (t.name.equals(name)) return t;
        return null;
    }

    void message(long to, long from, int type, String msg, String imgurl) {
        Message m = new Message();
        m.id = next();
        m.to = to;
        m.from = from;
        m.type = type;
        m.msg = msg;
        m.imgurl = imgurl;
        m.time = System.currentTimeMillis();
        messages.add(m);
    }

    int replyCount(long cid) {
        int n = 0;
        for (Reply r : replies) if (r.cid == cid) n++;
        return n;
    }

    int fansOf(long uid) {
        int n = 0;
        for (User u : users.values()) if (u.follows.contains(uid)) n++;
        return n;
    }

    int score(long uid) {
        int n = 0;
        for (Work w : works.values()) if (w.uid == uid && !w.priv) n += 1 + w.likes.size();
        return n;
    }
}
