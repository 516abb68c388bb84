/*
 * Shows the shop in a WebView with JavaScript on: links whose host Config lists as an exception
 * load inside it, and all others open elsewhere through ACTION_VIEW. Every in-app load goes
 * through cargarURL, which records the bare link in GadminAPP, so startup and a token refresh both
 * reopen that page. Downloads started by the page go to DownloadManager; when write permission
 * must first be asked, the download waits in descargaPendiente until the answer comes.
 */
package es.renleza.laranadetrespatasfull;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

// Muestra la tienda en un WebView
public class MainActivity extends Activity
{

    private static final int PERMISO_ESCRITURA = 1;

    WebView webView;

    // Descarga que espera al permiso de escritura
    private DownloadAppParams descargaPendiente;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        GadminAPP.setContext(getApplicationContext());

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient()
        {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url)
            {
                // getHost() is null for links without a host, such as mailto:, and those go to the
                // outside viewer.
                String dominio = Uri.parse(url).getHost();
                // Los dominios de las excepciones se quedan en la App, el resto va al navegador
                if (dominio != null && Config.comprobarDominioPerteneceALasExcepciones(dominio))
                    cargarURL(url);
                else
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                // Returns true in both branches so the WebView never loads the link itself; an
                // in-app link is loaded again through cargarURL so it gets the parameters.
                return true;
            }
        });
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) ->
        {
            DownloadAppParams params = new DownloadAppParams();
            params.url = url;
            params.userAgent = userAgent;
            params.contentDisposition = contentDisposition;
            params.mimeType = mimeType;
            params.contentLength = contentLength;
            descargarConPermiso(params);
        });
        setContentView(webView);

        String url = GadminAPP.getLastLinkVisited();
        // With no recorded link (null), the app starts at Config.getUrlWebView().
        cargarURL(url != null ? url : Config.getUrlWebView());

        // Con un nuevo token recargamos la página para que la tienda lo reciba
        MyFirebaseInstanceIdService.setFirebaseChangeTokenListener(token ->
                runOnUiThread(() -> cargarURL(GadminAPP.getLastLinkVisited())));
    }

    // Guarda el enlace sin parámetros como último visitado y lo carga con ellos
    private void cargarURL(String url)
    {
        // Storing the bare link means a later reload adds the parameters only once, with the
        // current token: /p?id=3 is stored and /p?id=3&gMobile=1&…&OneSignal=<token> is loaded.
        GadminAPP.setLastLinkVisited(url);
        webView.loadUrl(Config.insertarParametrosNecesariosEnURL(url));
    }

    private void descargarConPermiso(DownloadAppParams params)
    {
        if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
        {
            descargar(params);
        }
        else
        {
            // Only one download can wait: a second one started before the answer replaces the
            // first.
            descargaPendiente = params;
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISO_ESCRITURA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // An empty grantResults, as when the request is cancelled, counts as a refusal.
        if (requestCode == PERMISO_ESCRITURA && descargaPendiente != null
                && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            descargar(descargaPendiente);
        }
        // Cleared on every answer, so a refused download is dropped and not retried.
        descargaPendiente = null;
    }

    private void descargar(DownloadAppParams params)
    {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(params.url));
        request.addRequestHeader("User-Agent", params.userAgent);
        request.setMimeType(params.mimeType);
        // guessFileName prefers the name in Content-Disposition, so attachment;
        // filename="factura.pdf" is saved as Download/factura.pdf.
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS,
                URLUtil.guessFileName(params.url, params.contentDisposition, params.mimeType));
        ((DownloadManager) getSystemService(DOWNLOAD_SERVICE)).enqueue(request);
    }

}
