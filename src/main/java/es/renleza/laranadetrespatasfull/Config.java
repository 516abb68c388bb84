package es.renleza.laranadetrespatasfull;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Config
{

    /**
     * Order matters: urlWebView reads indices 0 to 2 at class load, so reordering or removing
     * entries changes the default URL or throws.
     */
    private static List<String> urlParams = new ArrayList<>(Arrays.asList("gMobile=1", "app=1", "fullVersion=1"));

     // *** CONSTRUCCIÓN DE LA URL POR DEFECTO QUE LA APP CARGARÁ ***
     private static String urlWebView = "https://www.shop.example?" +  urlParams.get(0) + "&" +  urlParams.get(1) + "&" + urlParams.get(2);
     private static String urlCodigosIdioma = "https://www.shop.example/panel/ajax.php?idAcc=getActiveLanguageCodes";

    // Lista de dominios que se tratan como excepciones
    private static List<String> excepcionesDominio = new ArrayList<String>(Arrays.asList(
                                                                                    "facebook.com",
                                                                                    "www.facebook.com",
                                                                                    "m.facebook.com",
                                                                                    "www.m.facebook.com",
                                                                                    "shop.example",
                                                                                    "www.shop.example"
    ));

    private static List<String> rutasExcluidasALaHoraDeAnyadirParametros = new ArrayList<>(Arrays.asList(
            "indexfb.php"
    ));

    public static String getUrlWebView()
    {
        return urlWebView;
    }

    public static String getUrlCodigosIdioma()
    {
        return urlCodigosIdioma;
    }

    /**
     * Exact, case-sensitive match against the list. Unlisted subdomains give false, and a null
     * dominio throws NullPointerException.
     */
    public static Boolean comprobarDominioPerteneceALasExcepciones(String dominio)
    {
        for(String auxURL: excepcionesDominio)
        {
            if(dominio.equals(auxURL)) return true;
        }
        return false;
    }


    /**
     * Returns the live list. Changes affect later insertarParametrosNecesariosEnURL calls but not
     * urlWebView, which is already built.
     */
    public static List<String> getUrlParams() {
        return urlParams;
    }

    public static String insertarParametrosNecesariosEnURL(String url)
    {
        String LaUrlAPreparar = url;
        Boolean perteneceAExcepciones = false;

        // A match anywhere in the URL, query included, skips both the params and the token.
        for(String aux: Config.rutasExcluidasALaHoraDeAnyadirParametros)
        {
            if(url.contains(aux))
            {
                perteneceAExcepciones = true;
            }
        }

        // Si no pertenece a las excepciones de las rutas, entonces le añadimos los parametros necesarios
        if(!perteneceAExcepciones) {
            for (String aux : Config.urlParams) {
                // Si la URL no contiene alguno de los parámetros obligatorios los añadimos.
                if (!LaUrlAPreparar.contains(aux)) {
                    // Añadimos el parametro. Importante el "&" ó "?" que lo separe del resto
                    if (LaUrlAPreparar.contains("?"))
                        LaUrlAPreparar += "&" + aux;
                    else
                        LaUrlAPreparar += "?" + aux;
                }
            }

            // Ademas del resto de parámetros añadimos el token de Firebase
            String tokenFB =FirebaseInstanceId.getInstance().getToken();
            // A null or empty token is left out.
            if(tokenFB != null && !tokenFB.isEmpty())
            LaUrlAPreparar += "&OneSignal=" + tokenFB;
        }

        return LaUrlAPreparar;
    }


}
