/*
 * Immutable event carrying only the new on or off state of the capture service.
 */
package ab.galtarex.ui.events;

/**
 * Posted when the capture service is switched on or off.
 */
public class ServiceToggledEvent {

    public final boolean enabled;

    public ServiceToggledEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
