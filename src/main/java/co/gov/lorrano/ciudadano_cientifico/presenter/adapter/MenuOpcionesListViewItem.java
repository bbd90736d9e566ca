/*
 * Pairs a menu option's title with a drawable resource id; MenuOpcionesListViewAdapter creates
 * these in newDefaultInstance and getView reads both values to fill each row's text and icon.
 */
package co.gov.lorrano.ciudadano_cientifico.presenter.adapter;

public class MenuOpcionesListViewItem {

    //Attibutes
    private String tituloOpcionMenu;
    /**
     * getView passes this to ContextCompat.getDrawable, so it must be a valid drawable resource
     * id.
     */
    private int idRecursoImagen;

    //Constructor
    public MenuOpcionesListViewItem(String tituloOpcionMenu, int idRecursoImagen) {
        this.tituloOpcionMenu = tituloOpcionMenu;
        this.idRecursoImagen = idRecursoImagen;
    }

    //Getters & Setters

    public String getTituloOpcionMenu() {
        return tituloOpcionMenu;
    }

    public void setTituloOpcionMenu(String tituloOpcionMenu) {
        this.tituloOpcionMenu = tituloOpcionMenu;
    }

    public int getIdRecursoImagen() {
        return idRecursoImagen;
    }

    public void setIdRecursoImagen(int idRecursoImagen) {
        this.idRecursoImagen = idRecursoImagen;
    }
}
