/*
 * Checks Config's URL rewriting and its domain test with plain JUnit, against the token the
 * FirebaseInstanceId stub hands out.
 */
package es.renleza.laranadetrespatasfull;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.google.firebase.iid.FirebaseInstanceId;

import org.junit.Test;

public class ConfigTest
{
    /**
     * The stub gives the same token on every call, so it matches what Config appends after
     * OneSignal=.
     */
    private final String token = FirebaseInstanceId.getInstance().getToken();

    @Test
    public void anyadeSoloLosParametrosQueFaltanYElToken()
    {
        assertEquals("https://www.shop.example/p?gMobile=1&app=1&fullVersion=1&OneSignal=" + token,
                Config.insertarParametrosNecesariosEnURL("https://www.shop.example/p"));
        // A parameter already present keeps its place and is not repeated, so ?app=1 becomes
        // ?app=1&gMobile=1&fullVersion=1&OneSignal=<token>.
        assertEquals("https://www.shop.example/p?app=1&gMobile=1&fullVersion=1&OneSignal=" + token,
                Config.insertarParametrosNecesariosEnURL("https://www.shop.example/p?app=1"));
    }

    @Test
    public void lasRutasExcluidasQuedanIguales()
    {
        // indexfb.php links come back untouched, without even the token.
        assertEquals("https://www.shop.example/indexfb.php?a=1",
                Config.insertarParametrosNecesariosEnURL("https://www.shop.example/indexfb.php?a=1"));
    }

    @Test
    public void unSubdominioQueLaListaNoNombraNoEsExcepcion()
    {
        // Only hosts on the list count; being under shop.example is not enough.
        assertFalse(Config.comprobarDominioPerteneceALasExcepciones("tienda.shop.example"));
    }
}
