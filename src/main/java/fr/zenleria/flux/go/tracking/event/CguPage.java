/*
 * Page event with no attached data whose type is always CGU.
 */
package fr.zenleria.flux.go.tracking.event;

public final class CguPage extends TrackedPage{

    CguPage(){
        super();
    }

    @Override
    public final PageType getType(){ return PageType.CGU;}
}
