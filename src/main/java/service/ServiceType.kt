/*
 * Lists service kinds, each with an optional appId; NONE carries null.
 */
package service

enum class ServiceType(val appId: Long?) {
    NONE(null),
    DESIGNER(264344447),
    PRE_SALES(264345444),
    AFTER_SALES(264345445)
}
