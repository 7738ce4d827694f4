/*
 * Loads company data from a LanguageSource, which execute casts to LanguageApi. Flags choose the
 * path: resetRequested sets forceRemote before loading, forceRefresh calls fetchFromRemote, and
 * otherwise getCompany is used. ResultHolder carries the resulting Company.
 */
package co.lorbemex.android;

import androidx.annotation.NonNull;

public final class StateChangeHandler extends UseCase {

  @NonNull
  public final LanguageSource target;

  public StateChangeHandler(@NonNull LanguageSource target) {
    this.target = target;
  }

  @Override
  public final void execute(final UseCase.RequestValues requestValues) {
    // requestValues must be a Flags and target a LanguageApi, or these casts throw
    // ClassCastException.
    Flags flags = (Flags) requestValues;
    if (flags.resetRequested) {
      ((LanguageApi) target).forceRemote = true;
    }

    if (flags.forceRefresh) {
      ((LanguageApi) target).fetchFromRemote(new ConnectCallback(this));
    } else {
      ((LanguageApi) target).getCompany(new StateChangeCallback(this));
    }
  }

  public static final class Flags implements UseCase.RequestValues {
    public final boolean resetRequested;
    public final boolean forceRefresh;

    public Flags(boolean resetRequested) {
      this.resetRequested = resetRequested;
      this.forceRefresh = false;
    }

    public Flags(boolean resetRequested, boolean forceRefresh) {
      this.resetRequested = resetRequested;
      this.forceRefresh = forceRefresh;
    }
  }

  public static final class ResultHolder implements UseCase.ResponseValues {
    public final Company channel;

    public ResultHolder(Company channel) {
      this.channel = channel;
    }
  }
}
