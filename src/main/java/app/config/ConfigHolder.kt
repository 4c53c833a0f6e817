/*
 * Holds a device label that only this object can set.
 */
package app.config

object ConfigHolder {
    
    var deviceLabel: String = ""
        private set
    
}
