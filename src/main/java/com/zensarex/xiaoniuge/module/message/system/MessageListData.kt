package com.zensarex.xiaoniuge.module.message.system

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class MessageListData
