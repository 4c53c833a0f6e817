/*
 * Pairs PRIVATE and PUBLIC with the integer codes 1 and 4.
 */
package app.basic.oss

enum class OssAcl(val value:Int){
    PRIVATE(1),
    PUBLIC(4)
}
