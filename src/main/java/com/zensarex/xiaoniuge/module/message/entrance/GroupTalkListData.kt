package com.zensarex.xiaoniuge.module.message.entrance

/**
 * A group talk of the message hub; [MessageEntranceViewModel.talkListData] holds them and nothing
 * reads a member yet.
 */
class GroupTalkListData
