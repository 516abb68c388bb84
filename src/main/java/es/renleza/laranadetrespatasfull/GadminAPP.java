package es.renleza.laranadetrespatasfull;

import android.app.Application;
import android.content.Context;

// Guarda de forma estática el contexto de la App y el último enlace visitado
public class GadminAPP extends Application
{

    // Último enlace visitado en el webview del APP
    private static String lastLinkVisited;
    /**
     * Null until setLastLinkVisited is first called.
     */
    public static String getLastLinkVisited() { return lastLinkVisited; }
    public static void setLastLinkVisited(String lastLinkVisited) { GadminAPP.lastLinkVisited = lastLinkVisited; }

    /**
     * Null until setContext is called. Nothing in this class sets it automatically.
     */
    private static Context mContext;
    public static Context getContext()
    {
        return mContext;
    }
    public static void setContext(final Context c) { mContext = c; }

}
