package actionbar

import config.ActionBarConfig

 /**
 * A singleton that holds the current [ActionBarConfig].
 */
 object ActionBarConfigHolder {
     var config: ActionBarConfig? = null
         private set

     /**
      * Replaces any previous config; config stays null until this is first called.
      */
     fun updateConfig(config: ActionBarConfig) {
         this.config = config
     }
}
