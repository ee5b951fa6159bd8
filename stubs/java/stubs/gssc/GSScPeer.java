// Stand-in for the cameras and the Z-Wave gateway that libGSSc (the P2P relay) connects the app
// to: neither is part of this project. A plain UDP peer on port 6037 of InetAddress.getLocalHost()
// (127.0.0.1 here), the address and port the app sends its requests to, that answers each request
// with one GSScMessage and keeps each device's state by camera id. It reads and writes TLVs with
// the app's own GSSc classes and holds no canned replies: what it answers is what a state file
// gave it and what set requests stored. The start command and the tests that need it start it.
//
// Requests: TLV 1 client channel, 2 camera id, 14
// account, 15 password, then data TLVs; 254 end mark and 0x66 (length of the next TLV) are not data.
//
// Replies: msgType = request msgType + 1, in the request's version (1 or 2; always 1 for 0xFD, whose
// replies the app's Z-Wave parsers read as version 1 whatever version they sent). TLVs, in this order:
// 1 (the request's own, when it carried one: ZwaveParseData wants a version-1 reply to start with
// TLV 1), 2 camera id (the request's), 9 response code (0 ok, 1 failed), 10 fail reason, then data,
// then a 4-byte 254 end mark (the app's parsers stop 4 bytes short of the message's end).
// Fail reasons: 0 ok; 7 (connection failed) when no camera of that id is known or the request
// names none; 1 (wrong account or password) when the request's TLV 14 or 15 differs from the
// camera's, both held and compared as the app keeps and sends them (AESUtils.encryptDecryptString).
// A request with 15 and no 14 (the admin's playback requests) carries the device's video password:
// it is checked against the video password held, or, for a camera without one, against its password
// (the video password the start command saves for it). A request without 14 or 15 is not checked
// for the one it lacks. Failures carry no data.
//
// Camera requests (any msgType but 0xFD): a request with no data TLVs is a get; the reply carries
// the camera's TLVs stored under the reply's msgType. A request with data TLVs is a set: for each
// type it carries, its TLVs of that type replace the camera's stored TLVs of that type under every
// msgType that holds one, and the Z-Wave records of that type (a camera setting read back through
// a transparent get); a type held nowhere is kept under the set's reply msgType. The reply to
// a set carries no data.
// So a set reads back through a get when the get's reply msgType holds that type (from the state
// file or an earlier set with the same reply msgType).
//
// Z-Wave/gateway requests (msgType 0xFD, reply 0xFE): TLV 248's first byte says get (0) or set (1),
// TLV 249 holds nested version-2 TLVs ("records"), kept per camera id in one list.
// - get: the reply's data is one 249 (0xF9) TLV holding, for each nested type the request's 249
//   names (its values are ignored), every stored record of that type, in stored order; no 0xF9 TLV
//   when none is stored. In a version-1 reply an 0xF9 value longer than 255 bytes is preceded by a
//   0x66 TLV with its 2-byte length, as TLVArray reads it.
// - set: for each nested type the request carries, the stored records of that type are replaced
//   by the request's records of that type (several records of one type in one set are all kept).
//   The reply carries 9 and 10 only.
// So a gateway with several nodes is given all its 240 records in the state file and a get of
// 240 returns them all; a set that sends records of a type sends the whole new list of that type
// (rooms, 218). Scenes (227, id at byte 28) and hotkeys (232, id at byte 0) are kept by id: a set
// replaces the stored record of each record's id, or adds it, and the others stay.
// Groups (0xD9, laid out as GroupInfo reads them, id at byte 28): an add-group set (0xD9 holding
// a name) adds a group of that name with the lowest free group id and no nodes, and its reply's
// 0xF9 holds that group's 0xD9 record; a remove-group set (0xDB, a group id) removes that group.
// Other requests that are actions rather than records (0xDD node command) are stored like any set
// and change nothing else.
//
// State file (input; the test or run gives its path): UTF-8 text, one entry a line, '#' starts a
// comment line, blank lines are skipped. Numbers are decimal or 0x-hex.
//   camera <id> <account> <password> [<video password>]   a camera or gateway; the lines below belong to it.
//                                              All three plain, held as the app keeps them.
//                                              With a video password, held as the app keeps and
//                                              sends it (AESUtils.encryptDecryptString), a live stream
//                                              request (3) whose device password (TLV 3) differs is refused
//                                              (fail reason 1). The admin's change (126) sets TLV 3 as the
//                                              video password held, with or without this field. Other
//                                              requests' TLV 3 change nothing.
//   tlv <replyMsgType> <type>=<value> ...      camera TLVs stored under that reply msgType
//   zwave <type>=<value> ...                   Z-Wave records (nested v2 TLVs) for 0xFD gets
//   version <1|2>                              the device answers in that version, whatever the
//                                              request's (a camera whose parsers read version 1)
//   get <msgType>                              requests of that type only read: their data TLVs are
//                                              placeholders (e.g. GSS_MSG_GET_SDCARD_ALL_INFO 116)
// A <value> is one or more tokens joined: hex bytes (0a00ff), "text" (UTF-8 and a zero byte, as
// the app's TLV(type, String) makes it) or "text"/N (UTF-8 padded with zero bytes to N bytes).
// ""/N is N zero bytes. Example lines: tlv 40 3=01 4="night"   zwave 0xD9=0001 0000 "Kitchen"/24 03 ""/9 0001 05
// stubs/gssc/state.txt (the start command's default) holds a camera and a gateway with nodes, a room and a group.
//
// Events (GSSc to the app): sendEvent(port, msgType, version, tlvs) or sendEvent(line) with line
//   <port> <msgType> <version 1|2> <type>=<value> ...   e.g. 6038 228 1 2="CAM000001" (MultiChannelLiveVideo
//   reads a version-1 header: msgType at byte 5)
// sends one GSScMessage to that port (6038 MultiChannelLiveVideo, 6039 SVCameraOnlineStatusListener)
// of getLocalHost(). The start command sends -Devent=<line> once the screen is up.
//
// Use: start(stateFile) (binds once per JVM; called again it reloads the state), addCamera(id,
// account, password) (plain, as in a camera line; the start command does it for -Dcamera), stop().
// A test class that starts it stops it in @AfterClass, so the next class (perhaps in another class
// loader) can bind the port.
package stubs.gssc;

import com.cydenex.GSSc.GSScMessage;
import com.cydenex.GSSc.TLV;
import com.cydenex.GSSc.TLVArray;
import com.cydenex.utility.AESUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GSScPeer {
    public static final int PORT = 6037;
    private static final int MSG_TYPE_TRANSPARENT = 0xFD;
    private static final int MSG_TYPE_PLAY = 3;
    private static final int MSG_TYPE_SET_ADMIN_LOGIN_INFO = 126;
    private static final int TLV_CLIENT_CHANNEL = 1;
    private static final int TLV_DEVICE_PASSWORD = 3;
    private static final int TLV_CAMERA_ID = 2;
    private static final int TLV_RESPONSE_CODE = 9;
    private static final int TLV_FAIL_REASON = 10;
    private static final int TLV_ACCOUNT = 14;
    private static final int TLV_PASSWORD = 15;
    private static final int TLV_NEXT_LENGTH = 0x66;
    private static final int TLV_REQUEST_TYPE = 248;
    private static final int TLV_ZWAVE_PAYLOAD = 249;
    private static final int TLV_END = 254;
    private static final int TLV_GROUP = 0xD9;
    private static final int TLV_GROUP_REMOVE = 0xDB;
    /** Where the id is in the records a gateway keeps by id: scenes (227), hotkeys (232) and groups. */
    private static final Map<Integer, Integer> ID_AT = Map.of(227, 28, 232, 0, TLV_GROUP, 28);
    private static final int GROUP_RECORD_LENGTH = 40;
    private static final int GROUP_NAME_AT = 4;
    private static final int GROUP_NAME_LENGTH = 24;
    private static final int FAIL_WRONG_ACCOUNT_OR_PASSWORD = 1;
    private static final int FAIL_CONNECTION = 7;

    /** A camera or gateway: its account, password, camera TLVs by reply msgType and Z-Wave records. */
    private static class Device {
        /** Account and password as the app keeps and sends them. */
        String account;
        String password;
        /**
         * The video (device) password, as the app sends it, that live stream requests (TLV 3) and
         * requests with TLV 15 alone must carry; null: live streams are not checked, and TLV 15 alone
         * is checked against the password.
         */
        String videoPassword;
        /** The version it answers in, whatever the request's (a "version" line); null: the request's. */
        TLV.VERSION replyVersion;
        final Map<Integer, List<TLV>> tlvsByReplyType = new LinkedHashMap<>();
        final List<TLV> records = new ArrayList<>();
    }

    private static final Map<String, Device> devices = new LinkedHashMap<>();
    /** Message types that only read, whatever data TLVs (placeholders) the request carries. */
    private static final Set<Integer> readTypes = new LinkedHashSet<>();
    private static DatagramSocket socket;

    /** Loads the state file (replacing any state held) and, once per JVM, starts answering. */
    public static synchronized void start(Path stateFile) throws IOException {
        devices.clear();
        readTypes.clear();
        load(stateFile);
        if (socket != null) return;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLocalHost(), PORT));
        Thread thread = new Thread(GSScPeer::serve, "GSScPeer");
        thread.setDaemon(true);
        thread.start();
    }

    public static synchronized void stop() {
        if (socket != null) socket.close();
        socket = null;
        devices.clear();
    }

    /** Makes a camera known with its account and password (plain), keeping what is stored for it. */
    public static synchronized void addCamera(String camId, String account, String password) {
        Device device = devices.computeIfAbsent(camId, id -> new Device());
        device.account = AESUtils.encryptDecryptString(account);
        device.password = AESUtils.encryptDecryptString(password);
    }

    private static void serve() {
        DatagramSocket own = socket;
        byte[] buffer = new byte[65535];
        while (!own.isClosed()) {
            try {
                DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                own.receive(packet);
                byte[] reply = answer(Arrays.copyOf(packet.getData(), packet.getLength()));
                if (reply != null) own.send(new DatagramPacket(reply, reply.length, packet.getSocketAddress()));
            } catch (IOException | RuntimeException e) {
                if (!own.isClosed()) System.err.println("GSScPeer: " + e);
            }
        }
    }

    static synchronized byte[] answer(byte[] request) {
        GSScMessage message = parse(request);
        int replyType = (message.getMsgType() + 1) & 0xFF;
        if (replyType == 0) return null;
        TLV.VERSION version = message.getVersion() == 1 || message.getMsgType() == MSG_TYPE_TRANSPARENT
                ? TLV.VERSION.ONE : TLV.VERSION.TWO;
        Map<Integer, TLV> head = new LinkedHashMap<>();
        List<TLV> data = new ArrayList<>();
        for (TLV tlv : message.getTlvs()) {
            int type = tlv.getType();
            if (type == TLV_CLIENT_CHANNEL || type == TLV_CAMERA_ID || type == TLV_ACCOUNT || type == TLV_PASSWORD) head.put(type, tlv);
            else if (type != TLV_END && type != TLV_NEXT_LENGTH) data.add(tlv);
        }
        if (readTypes.contains(message.getMsgType())) data.clear();
        Device device = head.containsKey(TLV_CAMERA_ID) ? devices.get(text(head.get(TLV_CAMERA_ID))) : null;
        int failReason = 0;
        if (device == null) failReason = FAIL_CONNECTION;
        else if ((head.containsKey(TLV_ACCOUNT) && !text(head.get(TLV_ACCOUNT)).equals(device.account))
                || (head.containsKey(TLV_PASSWORD) && !text(head.get(TLV_PASSWORD)).equals(
                        head.containsKey(TLV_ACCOUNT) || device.videoPassword == null ? device.password : device.videoPassword)))
            failReason = FAIL_WRONG_ACCOUNT_OR_PASSWORD;
        else {
            for (TLV tlv : data) {
                if (tlv.getType() != TLV_DEVICE_PASSWORD) continue;
                if (message.getMsgType() == MSG_TYPE_SET_ADMIN_LOGIN_INFO) device.videoPassword = text(tlv);
                else if (message.getMsgType() == MSG_TYPE_PLAY && device.videoPassword != null
                        && !text(tlv).equals(device.videoPassword)) failReason = FAIL_WRONG_ACCOUNT_OR_PASSWORD;
            }
        }

        if (device != null && device.replyVersion != null) version = device.replyVersion;
        TLVArray reply = new TLVArray();
        for (int type : new int[]{TLV_CLIENT_CHANNEL, TLV_CAMERA_ID}) {
            if (head.containsKey(type)) reply.add(new TLV(type, head.get(type).getBuffer(), version));
        }
        reply.add(new TLV(TLV_RESPONSE_CODE, new byte[]{(byte) (failReason == 0 ? 0 : 1)}, version));
        reply.add(new TLV(TLV_FAIL_REASON, new byte[]{(byte) failReason}, version));
        if (failReason == 0) {
            List<TLV> replyData = message.getMsgType() == MSG_TYPE_TRANSPARENT
                    ? zwave(device, data) : camera(device, replyType, data);
            for (TLV tlv : replyData) addTlv(reply, tlv.getType(), tlv.getBuffer(), version);
        }
        reply.add(new TLV(TLV_END, 0, version));
        return new GSScMessage((byte) replyType, reply, version).toByteArray();
    }

    /**
     * The app's hand-built requests (VideoSettingsFragment, OtherSettingsUpgrade, ...) end with a
     * bare end mark: 0xFE counted in the length but with no length byte of its own. Such a request
     * is read without it.
     */
    private static GSScMessage parse(byte[] request) {
        try {
            return new GSScMessage(request);
        } catch (RuntimeException e) {
            int end = Math.min(request.length, 4 + (((request[2] & 0xff) << 8) | (request[3] & 0xff)));
            if ((request[end - 1] & 0xff) != TLV_END) throw e;
            byte[] shorter = Arrays.copyOf(request, end - 1);
            shorter[2] = (byte) ((end - 5) >> 8);
            shorter[3] = (byte) (end - 5);
            return new GSScMessage(shorter);
        }
    }

    private static List<TLV> camera(Device device, int replyType, List<TLV> data) {
        if (data.isEmpty()) return device.tlvsByReplyType.getOrDefault(replyType, new ArrayList<>());
        Map<Integer, List<TLV>> byType = new LinkedHashMap<>();
        for (TLV tlv : data) byType.computeIfAbsent(tlv.getType(), type -> new ArrayList<>()).add(tlv);
        for (Map.Entry<Integer, List<TLV>> set : byType.entrySet()) {
            boolean held = false;
            for (List<TLV> stored : device.tlvsByReplyType.values()) {
                int at = -1;
                for (int i = 0; i < stored.size() && at < 0; i++) if (stored.get(i).getType() == set.getKey()) at = i;
                if (at < 0) continue;
                stored.removeIf(tlv -> tlv.getType() == set.getKey());
                stored.addAll(at, set.getValue());
                held = true;
            }
            int at = -1;
            for (int i = 0; i < device.records.size() && at < 0; i++) if (device.records.get(i).getType() == set.getKey()) at = i;
            if (at >= 0) {
                device.records.removeIf(tlv -> tlv.getType() == set.getKey());
                for (TLV tlv : set.getValue()) device.records.add(at++, new TLV(tlv.getType(), tlv.getBuffer(), TLV.VERSION.TWO));
                held = true;
            }
            if (!held) device.tlvsByReplyType.computeIfAbsent(replyType, type -> new ArrayList<>()).addAll(set.getValue());
        }
        return new ArrayList<>();
    }

    private static List<TLV> zwave(Device device, List<TLV> data) {
        boolean set = false;
        List<TLV> requested = new ArrayList<>();
        for (TLV tlv : data) {
            if (tlv.getType() == TLV_REQUEST_TYPE) set = tlv.getBuffer().length > 0 && tlv.getBuffer()[0] == 1;
            else if (tlv.getType() == TLV_ZWAVE_PAYLOAD) requested.addAll(new TLVArray(tlv.getBuffer(), TLV.VERSION.TWO));
        }
        Set<Integer> types = new LinkedHashSet<>();
        for (TLV tlv : requested) types.add(tlv.getType());
        if (set) {
            device.records.removeIf(tlv -> types.contains(tlv.getType()) && !ID_AT.containsKey(tlv.getType()));
            List<TLV> reply = new ArrayList<>();
            for (TLV tlv : requested) {
                if (tlv.getType() == TLV_GROUP) {
                    TLVArray added = new TLVArray();
                    added.add(addGroup(device, tlv.getBuffer()));
                    reply.add(new TLV(TLV_ZWAVE_PAYLOAD, added.toByteArray(), TLV.VERSION.TWO));
                } else if (tlv.getType() == TLV_GROUP_REMOVE) {
                    removeRecord(device, TLV_GROUP, tlv.getBuffer()[0] & 0xff);
                } else if (ID_AT.containsKey(tlv.getType())) {
                    device.records.add(removeRecord(device, tlv.getType(), id(tlv)), tlv);
                } else {
                    device.records.add(tlv);
                }
            }
            return reply;
        }
        TLVArray found = new TLVArray();
        for (int type : types) {
            for (TLV tlv : device.records) if (tlv.getType() == type) found.add(tlv);
        }
        List<TLV> reply = new ArrayList<>();
        if (!found.isEmpty()) reply.add(new TLV(TLV_ZWAVE_PAYLOAD, found.toByteArray(), TLV.VERSION.TWO));
        return reply;
    }

    /** Adds a group of that name (zero-ended UTF-8) with the lowest free id, last in the list; returns its record. */
    private static TLV addGroup(Device device, byte[] name) {
        Set<Integer> used = new LinkedHashSet<>();
        for (TLV tlv : device.records) if (tlv.getType() == TLV_GROUP) used.add(id(tlv));
        int id = 1;
        while (used.contains(id)) id++;
        ByteBuffer record = ByteBuffer.allocate(GROUP_RECORD_LENGTH).putShort((short) (used.size() + 1));
        record.position(GROUP_NAME_AT);
        record.put(name, 0, Math.min(name.length, GROUP_NAME_LENGTH - 1));
        record.put(ID_AT.get(TLV_GROUP), (byte) id);
        TLV group = new TLV(TLV_GROUP, record.array(), TLV.VERSION.TWO);
        device.records.add(group);
        return group;
    }

    /** Removes the stored record of that type and id; returns where it stood, or the end of the list. */
    private static int removeRecord(Device device, int type, int id) {
        for (int i = 0; i < device.records.size(); i++) {
            if (device.records.get(i).getType() == type && id(device.records.get(i)) == id) {
                device.records.remove(i);
                return i;
            }
        }
        return device.records.size();
    }

    private static int id(TLV record) {
        return record.getBuffer()[ID_AT.get(record.getType())] & 0xff;
    }

    /** Adds a TLV in the reply's version; a version-1 value past 255 bytes gets its 0x66 length TLV first. */
    private static void addTlv(TLVArray tlvs, int type, byte[] value, TLV.VERSION version) {
        if (version == TLV.VERSION.ONE && value.length > 255) {
            tlvs.add(new TLV(TLV_NEXT_LENGTH, ByteBuffer.allocate(2).putShort((short) value.length).array(), version));
        }
        tlvs.add(new TLV(type, value, version));
    }

    /** A string TLV's value without its ending zero bytes. */
    private static String text(TLV tlv) {
        byte[] value = tlv.getBuffer();
        int length = value.length;
        while (length > 0 && value[length - 1] == 0) length--;
        return new String(value, 0, length, StandardCharsets.UTF_8);
    }

    private static void load(Path stateFile) throws IOException {
        Device device = null;
        for (String line : Files.readAllLines(stateFile, StandardCharsets.UTF_8)) {
            List<String> words = words(line);
            if (words.isEmpty() || words.get(0).startsWith("#")) continue;
            switch (words.get(0)) {
                case "camera":
                    addCamera(words.get(1), words.get(2), words.get(3));
                    device = devices.get(words.get(1));
                    if (words.size() > 4) device.videoPassword = AESUtils.encryptDecryptString(words.get(4));
                    break;
                case "tlv":
                    device.tlvsByReplyType.computeIfAbsent(number(words.get(1)), type -> new ArrayList<>())
                            .addAll(tlvs(words.subList(2, words.size()), TLV.VERSION.TWO));
                    break;
                case "zwave":
                    device.records.addAll(tlvs(words.subList(1, words.size()), TLV.VERSION.TWO));
                    break;
                case "get":
                    readTypes.add(number(words.get(1)));
                    break;
                case "version":
                    device.replyVersion = number(words.get(1)) == 1 ? TLV.VERSION.ONE : TLV.VERSION.TWO;
                    break;
                default:
                    throw new IOException("GSScPeer: unknown state line: " + line);
            }
        }
    }

    /** Sends one event line (see the header) to the app. */
    public static void sendEvent(String line) throws IOException {
        List<String> words = words(line);
        TLV.VERSION version = number(words.get(2)) == 1 ? TLV.VERSION.ONE : TLV.VERSION.TWO;
        sendEvent(number(words.get(0)), number(words.get(1)), version, tlvs(words.subList(3, words.size()), version));
    }

    public static void sendEvent(int port, int msgType, TLV.VERSION version, TLVArray tlvs) throws IOException {
        byte[] event = new GSScMessage((byte) msgType, tlvs, version).toByteArray();
        try (DatagramSocket sender = new DatagramSocket()) {
            sender.send(new DatagramPacket(event, event.length, InetAddress.getLocalHost(), port));
        }
    }

    /** Reads "type=value ..." words into TLVs; a value runs on over the words up to the next "type=". */
    private static TLVArray tlvs(List<String> words, TLV.VERSION version) throws IOException {
        TLVArray tlvs = new TLVArray();
        int type = -1;
        ByteArrayOutputStream value = new ByteArrayOutputStream();
        for (String word : words) {
            int equals = word.indexOf('=');
            if (!word.startsWith("\"") && equals > 0) {
                if (type > 0) addTlv(tlvs, type, value.toByteArray(), version);
                type = number(word.substring(0, equals));
                value.reset();
                word = word.substring(equals + 1);
            }
            if (type <= 0) throw new IOException("GSScPeer: value without a type: " + word);
            value.write(bytes(word));
        }
        if (type > 0) addTlv(tlvs, type, value.toByteArray(), version);
        return tlvs;
    }

    private static byte[] bytes(String word) {
        if (word.isEmpty()) return new byte[0];
        if (word.startsWith("\"")) {
            int close = word.lastIndexOf('"');
            byte[] text = word.substring(1, close).getBytes(StandardCharsets.UTF_8);
            String size = word.substring(close + 1);
            return size.startsWith("/") ? Arrays.copyOf(text, Integer.parseInt(size.substring(1)))
                    : Arrays.copyOf(text, text.length + 1);
        }
        byte[] hex = new byte[word.length() / 2];
        for (int i = 0; i < hex.length; i++) hex[i] = (byte) Integer.parseInt(word.substring(2 * i, 2 * i + 2), 16);
        return hex;
    }

    private static int number(String word) {
        return word.startsWith("0x") ? Integer.parseInt(word.substring(2), 16) : Integer.parseInt(word);
    }

    /** Splits a line at spaces outside double quotes, keeping the quotes. */
    private static List<String> words(String line) {
        List<String> words = new ArrayList<>();
        StringBuilder word = new StringBuilder();
        boolean quoted = false;
        for (char c : line.trim().toCharArray()) {
            if (c == '"') quoted = !quoted;
            if (Character.isWhitespace(c) && !quoted) {
                if (word.length() > 0) words.add(word.toString());
                word.setLength(0);
            } else {
                word.append(c);
            }
        }
        if (word.length() > 0) words.add(word.toString());
        return words;
    }
}
