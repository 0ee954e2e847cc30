/*
 * Holds one leaderboard score and converts it to and from a comma-joined text line.
 */
package com.velsavio.nativeJNI;

/**
 * 一条待提交的排行榜分数: 排行榜名,玩家名,分数
 */
public class ScoreItem {
	private String sType;
	private String sName;
	private int iScore;

	public ScoreItem(String type, String name, int score) {
		sType = type;
		sName = name;
		iScore = score;
	}

	// 读取toString()写出的形式; 玩家名中可以有逗号
	public ScoreItem(String item) {
		// Splits at the first and last comma, so only the name may contain commas; e.g. "a,x,y,90"
		// gives type a, name "x,y" and score 90. A line with fewer than two commas, or with a
		// non-numeric score, throws.
		int first = item.indexOf(',');
		int last = item.lastIndexOf(',');
		sType = item.substring(0, first);
		sName = item.substring(first + 1, last);
		iScore = Integer.parseInt(item.substring(last + 1));
	}

	public String getsType() {
		return sType;
	}

	public String getsName() {
		return sName;
	}

	public int getiScore() {
		return iScore;
	}

	@Override
	public String toString() {
		return sType + "," + sName + "," + iScore;
	}
}
