/*
 * Three values; only their names go out, so renaming one changes what is sent.
 */
package com.fenrovan.entity;

/**
 * The stage of a level that a game-scenario report describes; sent as its name.
 */
public enum LevelNode {
    BEGIN, SUCCESS, FAIL
}
