/*
 * Unchecked exception that carries an optional detail message and nothing else.
 */
package library.exception;

public class MyCustomRunTimeException extends RuntimeException{

    public MyCustomRunTimeException(String detailMessage){
        super(detailMessage);
    }

    public MyCustomRunTimeException(){
        super();
    }
}
