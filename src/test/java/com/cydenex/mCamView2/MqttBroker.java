package com.cydenex.mCamView2;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.File;
import java.io.FileInputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

/**
 * Debian's mosquitto on 127.0.0.1 and a free port, over TLS with the certificate the build made
 * (target/mqtt-tls, whose CA the app carries as res/raw/ca); and a client that publishes to it as
 * the push server does.
 */
public class MqttBroker implements AutoCloseable {
    private static final File TLS = new File("target/mqtt-tls");
    private final Process process;
    public final int port;

    public MqttBroker() throws Exception {
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        File config = File.createTempFile("mosquitto", ".conf");
        config.deleteOnExit();
        Files.writeString(config.toPath(), "listener " + port + " 127.0.0.1\nallow_anonymous true\n"
                // run as this user: the broker reads the key the build made for it
                + "user " + System.getProperty("user.name") + "\n"
                + "cafile " + new File(TLS, "ca.pem").getAbsolutePath() + "\n"
                + "certfile " + new File(TLS, "server.pem").getAbsolutePath() + "\n"
                + "keyfile " + new File(TLS, "server.key").getAbsolutePath() + "\n");
        process = new ProcessBuilder("/usr/sbin/mosquitto", "-c", config.getAbsolutePath()).redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
        for (int i = 0; i < 100; i++) {
            try (Socket ignored = new Socket("127.0.0.1", port)) {
                return;
            } catch (java.io.IOException e) {
                Thread.sleep(50);
            }
        }
        throw new IllegalStateException("mosquitto did not start");
    }

    public String url() {
        return "ssl://127.0.0.1:" + port;
    }

    public void publish(String topic, String payload) throws Exception {
        MqttClient client = new MqttClient(url(), MqttClient.generateClientId(), new MemoryPersistence());
        MqttConnectOptions options = new MqttConnectOptions();
        options.setSocketFactory(new MySocketFactory(new MySocketFactory.SocketFactoryOptions()
                .withCaInputStream(new FileInputStream(new File(TLS, "ca.pem")))));
        client.connect(options);
        client.publish(topic, payload.getBytes(), 2, false);
        client.disconnect();
        client.close();
    }

    @Override
    public void close() {
        process.destroy();
    }
}
