/*
 * Models the outcome of an operation as one of two final nested variants: Success carrying a
 * value, or Error carrying an exception. Callers tell them apart with instanceof and read the
 * payload through the matching getter.
 */
package fr.zenleria.flux.go.result;

import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;

public abstract class Result<T> {

	/**
	 * The private constructor lets only the classes nested here extend Result, so every instance
	 * is a Success or an Error.
	 */
	private Result() {}

	@Override
	public String toString() {
		String text;
		if (this instanceof Success) {
			text = "Success[data=" + ((Success<?>) this).getData() + "]";
		} else {
			if (!(this instanceof Error)) {
				throw new NoWhenBranchMatchedException();
			}
			text = "Error[exception=" + ((Error) this).getException() + "]";
		}
		return text;
	}

	public static final class Success<T> extends Result<T> {
		private final T data;

		public Success(T data) {
			this.data = data;
		}

		public final T getData() {
			return data;
		}

		@Override
		public boolean equals(Object o) {
			// Two successes are equal when their data match per Objects.equals, so two
			// Success(null) are equal and both hash to 0, which keeps equals and hashCode
			// consistent.
			if (this == o) {
				return true;
			}
			if (o instanceof Success) {
				Success<?> other = (Success<?>) o;
				return Objects.equals(data, other.data);
			}
			return false;
		}

		@Override
		public int hashCode() {
			return data != null ? data.hashCode() : 0;
		}

		@Override
		public String toString() {
			return "Success(data=" + data + ")";
		}
	}

	public static final class Error extends Result {
		private final Exception exception;

		public Error(Exception exception) {
			this.exception = exception;
		}

		public final Exception getException() {
			return exception;
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) {
				return true;
			}
			if (o instanceof Error) {
				Error other = (Error) o;
				return Objects.equals(exception, other.exception);
			}
			return false;
		}

		@Override
		public int hashCode() {
			return exception != null ? exception.hashCode() : 0;
		}

		@Override
		public String toString() {
			return "Error(exception=" + exception + ")";
		}
	}
}
