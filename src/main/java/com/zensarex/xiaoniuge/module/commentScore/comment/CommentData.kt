package com.zensarex.xiaoniuge.module.commentScore.comment

/**
 * Server data; members are added as the code that reads them comes into the build.
 */
class CommentData
