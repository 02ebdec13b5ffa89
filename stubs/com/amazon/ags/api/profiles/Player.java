package com.amazon.ags.api.profiles;

/* Stand-in for Amazon GameCircle: a signed-in player. */
public class Player
{
	private final String alias;

	public Player(String alias) {
		this.alias = alias;
	}

	public String getAlias() { return alias; }

	public String toString() { return "Player[" + alias + "]"; }
}
