package com.ixvalio.core;

/**
 * Kinds of shared models that ItemFactory builds.
 */
public class GameonModelData {
	public enum Type { CUBE, DICE, SFIGURE, CARD52 }
}
