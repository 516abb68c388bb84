package es.renleza.laranadetrespatasfull;

// Aviso de que la operación terminó correctamente
public interface TopicSubscriptionInterface
{

    /**
     * Called only on success. This interface has no failure callback.
     */
    public void onSuccess();
}
