/*
 * Feeds ReceiveNotificationHandler a data message through the RemoteMessage stub and inspects the
 * notification it posts. recibir always adds a title and body, runs onMessageReceived on a
 * Robolectric service and fetches notification 10001, so the handler is expected to post under
 * that id. The image case serves a real PNG from a local HTTP server, so the download of the
 * "image" URL can be checked by the size of the bitmap.
 */
package es.renleza.laranadetrespatasfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.firebase.messaging.RemoteMessage;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ReceiveNotificationHandlerTest
{
    private Notification recibir(Map<String, String> datos)
    {
        // Written into the caller's map; the handler reads these keys through getData().
        datos.put("title", "Oferta");
        datos.put("body", "Solo hoy");
        Robolectric.setupService(ReceiveNotificationHandler.class).onMessageReceived(new RemoteMessage(datos));
        Context app = RuntimeEnvironment.getApplication();
        // Gives null if nothing was posted under 10001, so a wrong id fails with a
        // NullPointerException, not an assertion.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10001);
    }

    @Test
    public void muestraLaNotificacionQueAbreLaApp()
    {
        Notification notificacion = recibir(new HashMap<String, String>());
        assertEquals("Oferta", notificacion.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Solo hoy", notificacion.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.default_notification_channel_id), notificacion.getChannelId());
        assertEquals(R.drawable.icono, notificacion.getSmallIcon().getResId());
        // Without an "image" key no picture is attached.
        assertNull(notificacion.extras.get(Notification.EXTRA_PICTURE));
        assertEquals(MainActivity.class.getName(), shadowOf(notificacion.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void llevaLaImagenDelMensaje() throws Exception
    {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 3 size makes the check below tell the downloaded bitmap apart.
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", png);
        // Port 0 lets the system pick a free port, which getAddress().getPort() reads back.
        HttpServer servidor = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        servidor.createContext("/imagen.png", intercambio ->
        {
            intercambio.sendResponseHeaders(200, png.size());
            intercambio.getResponseBody().write(png.toByteArray());
            intercambio.close();
        });
        servidor.start();
        try
        {
            Map<String, String> datos = new HashMap<>();
            datos.put("image", "http://127.0.0.1:" + servidor.getAddress().getPort() + "/imagen.png");
            Bitmap imagen = (Bitmap) recibir(datos).extras.getParcelable(Notification.EXTRA_PICTURE);
            assertEquals(4, imagen.getWidth());
            assertEquals(3, imagen.getHeight());
        }
        finally
        {
            // Stopped in finally so a failed assertion does not leave the server running.
            servidor.stop(0);
        }
    }
}
