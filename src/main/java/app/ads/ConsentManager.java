package app.ads;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import android.app.Activity;
import android.content.Context;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

/**
 * Gestor de consentimiento usando Google User Messaging Platform (UMP).
 * Maneja la solicitud de consentimiento y la verificación de si se pueden solicitar anuncios.
 */
public class ConsentManager {

    /**
     * The first context passed to getInstance is used for the life of the process; later contexts
     * are ignored.
     */
    private static ConsentManager instance;
    private final ConsentInformation consentInformation;

    /**
     * Constructor privado para implementar patrón Singleton.
     */
    private ConsentManager(Context context) {
        this.consentInformation = UserMessagingPlatform.getConsentInformation(context);
    }

    /**
     * Obtiene la instancia singleton del gestor de consentimiento.
     */
    public static ConsentManager getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentManager(context);
        }
        return instance;
    }

    /**
     * Interfaz para notificar el resultado de la carga/consentimiento.
     */
    public interface ConsentFormCallback {
        /**
         * formError is null when the flow finished without error.
         */
        void onResult(FormError formError);
    }

    // --- Métodos Estáticos Auxiliares ---

    /**
     * Carga y muestra el formulario de consentimiento si es necesario.
     * Se llama después de que el estado de consentimiento se haya actualizado.
     */
    private static void loadConsentForm(Activity activity, ConsentFormCallback callback) {
        // The SDK shows the form only when the refreshed status requires it. Either way the
        // callback is invoked with the form's result.
        UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
            callback.onResult(formError);
        });
    }

    /**
     * Registra un error de UMP si ocurre, usando Crashlytics.
     */
    private static void logFormError(FormError formError) {
        if (formError != null) {
            // Logueamos el error
            FirebaseCrashlytics.getInstance().log(formError.getMessage());
        }
    }

    // --- Métodos Públicos de la Clase ---

    /**
     * Verifica si se puede solicitar la carga de anuncios.
     */
    public boolean canRequestAds() {
        // Reads the state the SDK has stored, so it can be true from an earlier session before the
        // current update finishes.
        return consentInformation.canRequestAds();
    }

    /**
     * Inicia el proceso de solicitud de consentimiento.
     */
    public void requestConsentInfoUpdate(Activity activity, ConsentFormCallback callback) {
        // Default parameters, with no test device or debug geography set.
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();

        // The callback runs on both paths: after the form step on success, or directly with the
        // error on failure. Callers can therefore continue either way.
        consentInformation.requestConsentInfoUpdate(
                activity,
                params,
                // 1. Listener de Éxito
                () -> loadConsentForm(activity, callback),
                // 2. Listener de Error (FormError)
                formError -> {
                    callback.onResult(formError); // Pasamos el FormError recibido
                }
        );
    }

    /**
     * Verifica si el usuario es requerido para configurar opciones de privacidad.
     */
    public boolean isPrivacyOptionsRequired() {
        // Any status other than REQUIRED, including one that is not yet known, gives false.
        return consentInformation.getPrivacyOptionsRequirementStatus() ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED;
    }

    /**
     * Muestra el formulario de opciones de privacidad al usuario y registra un posible error.
     */
    public void showPrivacyOptionsForm(Activity activity) {
        // Errors from this form are only logged; the caller is not told when it is dismissed.
        presentPrivacyOptionsForm(
                activity,
                formError -> logFormError(formError)
        );
    }

    /**
     * Muestra el formulario de opciones de privacidad con el listener indicado.
     */
    public void presentPrivacyOptionsForm(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, listener);
    }
}
