package ch.srg.srgmediaplayer.fragment;

import android.util.SparseArray;

import java.util.HashSet;
import java.util.Set;

/**
 * A repository of controllers, each identified by an integer key.
 *
 * Get your controller using {@link #getOrCreateController(int)}.
 */
public class SRGLetterboxControllerRepository {

    public static final String TAG = "LetterboxCtrlRepo";
    /**
     * Static, so it applies to every repository; only controllers created after a change pick up
     * the new value.
     */
    private static boolean debugMode = false;

    /**
     * All registered controllers, by repository key.
     */
    private SparseArray<SRGLetterboxController> controllers = new SparseArray<>();
    private Set<Listener> listeners = new HashSet<>();
    /**
     * Next key to hand out; shared by findOrAddController and getOrCreateController(-1), so
     * generated keys never collide with each other.
     */
    private int controllerId;
    private SRGLetterboxController mainController;

    /**
     * Used by a controller to register itself. Called by the controller.
     *
     * @param controller the controller to register
     *
     * @return the id given to the controller.
     */
    int findOrAddController(SRGLetterboxController controller) {
        // Identity lookup so a controller already registered keeps its key instead of getting a
        // second one.
        int index = controllers.indexOfValue(controller);
        int key;

        if (index == -1) {
            // append assumes keys are increasing; generated keys grow monotonically, and an
            // explicit key passed to getOrCreateController moves the counter past it.
            key = controllerId++;
            controllers.append(key, controller);
        } else {
            key = controllers.keyAt(index);
        }
        return key;
    }

    /**
     * Must be called when a controller is released. Called by the controller.
     *
     * @param controller the controller to remove from the repository
     */
    public void removeController(SRGLetterboxController controller) {
        // Relies on the controller reporting the same key it was given; an unknown key is ignored
        // by SparseArray.remove.
        controllers.remove(controller.getRepositoryKey());
    }

    /**
     * Finds a controller associated to a unique id, creating it if needed.
     *
     * @param controllerId the controller unique id. Pass -1 to create a new one.
     *
     * @return a controller.
     */
    public SRGLetterboxController getOrCreateController(int controllerId) {

        // -1 is reserved to mean "new"; an explicit id moves the counter past it, so a later
        // generated id never equals it.
        if (controllerId == -1) {
            controllerId = this.controllerId++;
        } else if (controllerId >= this.controllerId) {
            this.controllerId = controllerId + 1;
        }

        SRGLetterboxController controller = controllers.get(controllerId);

        if (controller == null) {
            controller = new SRGLetterboxController();
            // Debug mode is copied at creation only.
            controller.setDebugMode(debugMode);
            controllers.put(controllerId, controller);
        }

        return controller;
    }

    /**
     * Called by a controller when it becomes the main controller.
     *
     * @param mainController a controller
     */
    void setMainController(SRGLetterboxController mainController) {
        // notify
        for (Listener listener : listeners) {
            // Listeners are notified before the field changes, so during the callback
            // mainController still holds the previous controller.
            listener.onLetterboxMainControllerChange(this.mainController, mainController);
        }
        this.mainController = mainController;
    }

    /**
     * Request an instance of the main controller. If no controller has been marked as main controller, the main
     * controller will be a newly created one.
     *
     * @return a controller instance. Never returns null.
     */
    public SRGLetterboxController getMainController() {
        if (mainController == null) { // we must never have a null controller.
            // Creating the controller and then calling setAsMainController is expected to route
            // back to setMainController, which notifies listeners.
            mainController = getOrCreateController(-1);
            mainController.setAsMainController();
        }
        return mainController;
    }

    public static void setDebugMode(boolean debugMode) {
        SRGLetterboxControllerRepository.debugMode = debugMode;
    }

    /**
     * <p>Release all stored controllers and clear the repository, including the main controller.</p>
     *
     * <p>You can restore the main controller with {@link #getMainController()}.</p>
     */
    public void releaseAll() {
        for (int i = 0; i < controllers.size(); i++) {
            SRGLetterboxController controller = controllers.valueAt(i);
            // Controllers are released before the map is cleared; a release that calls
            // removeController during this loop would shift indices.
            controller.release();
        }
        controllers.clear();
        // Listeners are not told the main controller was cleared.
        mainController = null;
    }

    /**
     * <p>Add a listener to this repository.</p>
     *
     * @param listener a repository listener that will be notified when the main controller changes.
     */
    public void addListener(Listener listener) {
        // HashSet, so adding the same listener twice keeps one entry and one notification per
        // change.
        listeners.add(listener);
        if (mainController != null) { // to init the mainChanged notification
            // Immediate callback with a null previous controller lets a new listener learn the
            // current main controller without waiting for a change.
            listener.onLetterboxMainControllerChange(null, mainController);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /**
     * A listener for this repository.
     */
    public interface Listener {

        /**
         * Called when repository changes the main controller.
         *
         * @param previous the previous main letterbox controller.
         * @param current the new main letterbox controller.
         */
        void onLetterboxMainControllerChange(SRGLetterboxController previous, SRGLetterboxController current);

    }

}
