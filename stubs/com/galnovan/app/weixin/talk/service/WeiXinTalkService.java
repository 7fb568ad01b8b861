package com.galnovan.app.weixin.talk.service;

import com.galnovan.app.conf.SystemConfig;
import com.galnovan.app.message.Outbox;
import com.galnovan.process.tools.processTalk.model.ProcessRuTalkspace;

/**
 * Stand-in for the WeChat server's side of the discussion space (weixin.url): what a discussion pushes to it
 * (opened, a reply, closed) is kept in data/outbox/weixin-talk.log instead of being sent.
 */
public class WeiXinTalkService {

	public void addTalkSpace(ProcessRuTalkspace model) {
		write("Open talk " + model.getId() + ": " + model.getTitle() + "\nMembers: " + model.getTalkUsers() + "\n\n" + model.getContent());
	}

	public void closeTalkSpace(ProcessRuTalkspace model) {
		write("Close talk " + model.getId() + ": " + model.getTitle() + "\nMembers: " + model.getTalkUsers());
	}

	public void sendReTalk(Long talkId, String userid, String content) {
		write("Reply to talk " + talkId + " from " + userid + "\n\n" + content);
	}

	private void write(String text) {
		Outbox.write("weixin-talk.log", SystemConfig._messageConf.getWeixinURL(), text);
	}
}
