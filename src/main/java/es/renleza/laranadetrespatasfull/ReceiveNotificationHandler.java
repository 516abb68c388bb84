package es.renleza.laranadetrespatasfull;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ReceiveNotificationHandler extends FirebaseMessagingService
{

    /**
     * Every message uses notification id 10001, so a new notification replaces the previous one
     * instead of stacking.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {

        Log.d("Notification", "Notification Received!");

        // Segun la versión de Android hemos de usar unas librerias o otras
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {

            // The name and description appear in the system notification settings for this
            // channel.
            CharSequence name = "Notificaciones generales";// The visible (to the user) name of the channel.
            String description = "The default channel of the app"; // The user-visible description of the channel.
            String channelID = getString(R.string.default_notification_channel_id);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;

            // Create a new notificationChannel with the channelID, name and importance
            NotificationChannel channel = new NotificationChannel(channelID, name, importance);

            // Optionally, set the notificationChannel's description
            channel.setDescription(description);

            // Now, get the notification manager from systems service with the correct class
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);

            // Show the notification on the channel created above
            notificationManager.notify(10001, getNotificationCompat(remoteMessage).setChannelId(getString(R.string.default_notification_channel_id)).build());
        }
        else
        {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(this);
            notificationManagerCompat.notify(10001, getNotificationCompat(remoteMessage).build());
        }

    }

    // Para personalizar la notificación enviada
    private NotificationCompat.Builder getNotificationCompat(RemoteMessage remoteMessage)
    {

        Intent intent = new Intent(this, MainActivity.class);
        // Tapping clears any existing task and starts MainActivity fresh.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);


        /* ===========================================================================================================
         *                        CARGAMOS LA IMAGEN QUE LLEGA DENTRO DEL PAYLOIAD (EN CASO DE QUE LLEGUE)
         *  =========================================================================================================== */
        Bitmap myBitmap = null;

        try
        {
            // A missing "image" key makes toString throw, and so does any network or URL error.
            // The empty catch absorbs these, and the notification is shown without a picture. The
            // download runs on the calling thread before the notification is built.
            URL url = new URL(remoteMessage.getData().get("image").toString());

            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            try
            {
                connection.setDoInput(true);
                connection.connect();
                try (InputStream input = connection.getInputStream())
                {
                    myBitmap = BitmapFactory.decodeStream(input);
                }
            }
            finally
            {
                connection.disconnect();
            }
        }
        catch (Exception e) { }



        // Title and body come from the data payload and are null when those keys are absent.
        NotificationCompat.Builder res = new NotificationCompat.Builder(this, getString(R.string.default_notification_channel_id))
                .setSmallIcon(R.drawable.icono)
                .setContentTitle(remoteMessage.getData().get("title"))
                .setContentText(remoteMessage.getData().get("body"))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setLargeIcon(myBitmap)
                .setPriority(NotificationCompat.PRIORITY_HIGH); // Esto es lo que mostrará la notificación como pop up y emitirá el sonido.

        if(myBitmap != null)
        {
            // Expanded style only when an image decoded. bigLargeIcon(null) hides the large icon
            // when expanded so the picture is not shown twice.
            res.setStyle(new NotificationCompat.BigPictureStyle().bigPicture(myBitmap).bigLargeIcon(null));
        }

        return res;

    }

}
