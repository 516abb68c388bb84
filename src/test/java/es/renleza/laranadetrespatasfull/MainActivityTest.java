/*
 * Runs MainActivity under Robolectric and reads back what its WebView last loaded, which activity
 * it started, which permission it asked for and what DownloadManager queued. Each case builds a
 * fresh activity with iniciar. limpiar clears GadminAPP's last link first because that value
 * outlives each activity and would leak between tests. Expected URLs are built from PARAMETROS
 * plus the stub token, which stays fixed for the whole run.
 */
package es.renleza.laranadetrespatasfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.webkit.WebViewClient;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    /**
     * The suffix Config appends to a URL that has none of these parameters; the token follows
     * OneSignal=.
     */
    private static final String PARAMETROS = "gMobile=1&app=1&fullVersion=1&OneSignal=";
    private final String token = FirebaseInstanceId.getInstance().getToken();

    @Before
    public void limpiar()
    {
        GadminAPP.setLastLinkVisited(null);
    }

    private MainActivity iniciar()
    {
        // setup() runs onCreate through onResume, so the first cargarURL has already happened when
        // this returns.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private String urlCargada(MainActivity activity)
    {
        return shadowOf(activity.webView).getLastLoadedUrl();
    }

    @Test
    public void abreLaTiendaOElUltimoEnlaceVisitado()
    {
        MainActivity activity = iniciar();
        assertTrue(activity.getApplication() instanceof GadminAPP);
        assertSame(activity.getApplicationContext(), GadminAPP.getContext());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        // With no last link the start page is loaded, and the '?' follows the host directly.
        assertEquals("https://www.shop.example?" + PARAMETROS + token, urlCargada(activity));

        GadminAPP.setLastLinkVisited("https://www.shop.example/carrito");
        // The link set here carries into a new activity, which opens it instead of the start page.
        assertEquals("https://www.shop.example/carrito?" + PARAMETROS + token, urlCargada(iniciar()));
    }

    @Test
    public void losEnlacesDeLaTiendaSeQuedanYLosDemasVanAlNavegador()
    {
        MainActivity activity = iniciar();
        WebViewClient cliente = shadowOf(activity.webView).getWebViewClient();

        assertTrue(cliente.shouldOverrideUrlLoading(activity.webView, "https://www.shop.example/p?id=3"));
        // A shop link gets the parameters after its own query, joined with '&', but is recorded
        // without them.
        assertEquals("https://www.shop.example/p?id=3&" + PARAMETROS + token, urlCargada(activity));
        assertEquals("https://www.shop.example/p?id=3", GadminAPP.getLastLinkVisited());

        assertTrue(cliente.shouldOverrideUrlLoading(activity.webView, "https://otra.example/x"));
        Intent navegador = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, navegador.getAction());
        assertEquals("https://otra.example/x", navegador.getDataString());
        // A foreign host leaves the WebView alone: the last loaded URL is still the shop page.
        assertEquals("https://www.shop.example/p?id=3&" + PARAMETROS + token, urlCargada(activity));
    }

    @Test
    public void unNuevoTokenRecargaElUltimoEnlace()
    {
        MainActivity activity = iniciar();
        GadminAPP.setLastLinkVisited("https://www.shop.example/cuenta");
        // The test runs on the main thread, so runOnUiThread in the activity's token listener
        // reloads at once and the assertion sees the result.
        Robolectric.setupService(MyFirebaseInstanceIdService.class).onTokenRefresh();
        assertEquals("https://www.shop.example/cuenta?" + PARAMETROS + token, urlCargada(activity));
    }

    // Inicia una descarga sin el permiso de escritura y responde a la petición del permiso
    private ShadowDownloadManager descargarConRespuesta(String url, int respuesta)
    {
        MainActivity activity = iniciar();
        shadowOf(activity.webView).getDownloadListener()
                .onDownloadStart(url, "Agente", "attachment; filename=\"factura.pdf\"", "application/pdf", 10);
        // Robolectric grants no permissions by default, so the activity holds the download back
        // and asks.
        ShadowActivity.PermissionsRequest peticion = shadowOf(activity).getLastRequestedPermission();
        assertEquals(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, peticion.requestedPermissions[0]);
        // Answers with the request code the activity chose, so that check passes and only
        // respuesta decides the outcome.
        activity.onRequestPermissionsResult(peticion.requestCode, peticion.requestedPermissions, new int[]{respuesta});
        return shadowOf((DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void laDescargaEsperaAlPermisoDeEscritura()
    {
        String url = "https://www.shop.example/doc?id=7";
        // A refusal drops the pending download, so nothing is queued.
        assertEquals(0, descargarConRespuesta(url, PackageManager.PERMISSION_DENIED).getRequestCount());

        ShadowDownloadManager descargas = descargarConRespuesta(url, PackageManager.PERMISSION_GRANTED);
        assertEquals(1, descargas.getRequestCount());
        ShadowDownloadManager.ShadowRequest descarga = shadowOf(descargas.getRequest(0));
        assertEquals(url, descarga.getUri().toString());
        assertEquals("application/pdf", descarga.getMimeType());
        assertEquals("Agente", descarga.getRequestHeaders().get(0).second);
        // The file name comes from Content-Disposition, not from the URL path "doc".
        assertTrue(descarga.getDestination().getPath().endsWith("/Download/factura.pdf"));
    }
}
