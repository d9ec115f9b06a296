/*
 * Holds one shared zero-argument Kotlin function that returns `Unit` and does nothing. It is the
 * default save action, so callers never handle null.
 */
package fr.zenleria.flux.go.component.share;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Default save click listener that does nothing.
 */
final class EmptySaveClickListener extends Lambda<Unit> implements Function0<Unit> {
	
	public static final EmptySaveClickListener INSTANCE = new EmptySaveClickListener();
	
	EmptySaveClickListener() {
		super(0);
	}
	
	@Override
	public Unit invoke() {
		return Unit.INSTANCE;
	}
}
