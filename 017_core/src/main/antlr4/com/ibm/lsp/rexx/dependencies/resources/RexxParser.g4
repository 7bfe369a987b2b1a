/*
 * REXX clauses and instructions, for the REXX language server (com.ibm.lsp.rexx.core.parser).
 * The visitors dispatch on the generated context class names (see parser.Contexts), so rule names
 * here must stay as they are: a keyword's token is a direct child of its instruction's rule, a
 * label rule holds only the name (not the colon), and PROCEDURE EXPOSE keeps its variables in one
 * child rule.
 */
parser grammar RexxParser;

options { tokenVocab = RexxLexer; }

program_ : body EOF ;

body : ( label_clause | include_statement | instruction_clause | delim )* ;

label_clause : label COLON ;

label : VAR_SYMBOL | CONST_SYMBOL | keyword ;

include_statement : INCLUDE_DIRECTIVE ;

instruction_clause : instruction ( delim | EOF ) ;

delim : SEMI | NEWLINE ;

// An assignment is tried first (say = 1 assigns SAY), then the keyword instructions, and last a
// command, an expression that is passed to the host environment.
instruction
    : assignment
    | address_ | arg_ | call_ | do_ | drop_ | exit_ | if_ | interpret_ | iterate_ | leave_
    | nop_ | numeric_ | options_ | parse_ | procedure_ | pull_ | push_ | queue_ | return_
    | say_ | select_ | signal_ | trace_ | upper_
    | command_
    ;

assignment : var_symbol EQ expression? ;

address_   : ADDRESS ( VALUE expression | taken_constant expression? | expression )? ;
arg_       : ARG template_list ;
call_      : CALL ( ( ON | OFF ) var_symbol ( NAME var_symbol )? | function_name expression_list ) ;
do_        : DO do_repetitor? do_condition? delim body END var_symbol? ;
drop_      : DROP variable_list ;
exit_      : EXIT expression? ;
if_        : IF expression delim* THEN delim* instruction ( delim* ELSE delim* instruction )? ;
interpret_ : INTERPRET expression ;
iterate_   : ITERATE var_symbol? ;
leave_     : LEAVE var_symbol? ;
nop_       : NOP ;
numeric_   : NUMERIC ( DIGITS expression? | FORM ( VALUE? expression )? | FUZZ expression? ) ;
options_   : OPTIONS expression ;
parse_     : PARSE UPPER? parse_key template_list ;
procedure_ : PROCEDURE ( EXPOSE variable_list )? ;
pull_      : PULL template_list ;
push_      : PUSH expression? ;
queue_     : QUEUE expression? ;
return_    : RETURN expression? ;
say_       : SAY expression? ;
select_    : SELECT delim+ ( WHEN expression delim* THEN delim* instruction delim+ )+
             ( OTHERWISE body )? END ;
signal_    : SIGNAL ( ( ON | OFF ) var_symbol ( NAME var_symbol )? | VALUE? expression ) ;
trace_     : TRACE ( VALUE? expression )? ;
upper_     : UPPER variable_list ;
command_   : expression ;

do_repetitor : var_symbol EQ expression ( TO expression | BY expression | FOR expression )*
             | FOREVER
             | expression
             ;
do_condition : ( WHILE | UNTIL ) expression ;

parse_key : ARG | PULL | SOURCE | VERSION | LINEIN | EXTERNAL | NUMERIC
          | VAR var_symbol
          | VALUE expression? WITH
          ;

template_list : template? ( COMMA template? )* ;
template      : template_item+ ;
template_item : var_symbol
              | STRING
              | ( PLUS | MINUS | EQ )? ( CONST_SYMBOL | LPAREN var_symbol RPAREN )
              ;

variable_list  : ( var_symbol | LPAREN var_symbol RPAREN )+ ;
taken_constant : symbol | STRING ;

expression_list : expression? ( COMMA expression? )* ;

// Operators from the loosest to the tightest binding. Two terms side by side are concatenated.
expression     : and_expression ( ( OR | XOR ) and_expression )* ;
and_expression : comparison ( AND comparison )* ;
comparison     : concatenation ( ( EQ | CMP ) concatenation )* ;
concatenation  : addition ( CONCAT? addition )* ;
addition       : multiplication ( ( PLUS | MINUS ) multiplication )* ;
multiplication : power ( ( MUL | DIV | IDIV | MOD ) power )* ;
power          : prefix_expression ( POW prefix_expression )* ;
prefix_expression : ( PLUS | MINUS | NOT ) prefix_expression | term ;
term           : function_ | LPAREN expression RPAREN | STRING | symbol ;

function_      : function_name LPAREN expression_list RPAREN ;
// A function named like a keyword (ADDRESS(), VALUE(), DIGITS()) comes through var_symbol.
function_name  : VAR_SYMBOL | STRING | var_symbol ;

symbol     : var_symbol | CONST_SYMBOL ;
// Keywords that end an expression (THEN, TO, WITH, ...) are left out, so they are not read as
// variables there.
var_symbol : VAR_SYMBOL
           | ADDRESS | ARG | CALL | DO | DROP | EXIT | IF | INTERPRET | ITERATE | LEAVE | NOP
           | NUMERIC | OPTIONS | PARSE | PROCEDURE | PULL | PUSH | QUEUE | RETURN | SAY | SELECT
           | SIGNAL | TRACE | UPPER
           | DIGITS | EXPOSE | EXTERNAL | FOREVER | FORM | FUZZ | LINEIN | NAME | OFF | ON | SOURCE
           | VALUE | VAR | VERSION
           ;
keyword    : ADDRESS | ARG | CALL | DO | DROP | ELSE | END | EXIT | IF | INTERPRET | ITERATE
           | LEAVE | NOP | NUMERIC | OPTIONS | OTHERWISE | PARSE | PROCEDURE | PULL | PUSH | QUEUE
           | RETURN | SAY | SELECT | SIGNAL | THEN | TRACE | UPPER | WHEN
           | BY | DIGITS | EXPOSE | EXTERNAL | FOR | FOREVER | FORM | FUZZ | LINEIN | NAME | OFF
           | ON | SOURCE | TO | UNTIL | VALUE | VAR | VERSION | WHILE | WITH
           ;
